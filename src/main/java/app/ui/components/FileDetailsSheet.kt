/*
 * Builds the label and value rows for one file's details and shows them in a modal bottom sheet.
 * LazyItemsContent turns such a list of pairs into lazy list items, each a muted label above its
 * value. The rows are built during composition because stringResource can only be read there.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenletor.R
import com.zenletor.data.model.FileItem
import java.text.DateFormat

/** The details of one file in a bottom sheet: name, path, type, size, date, permissions, owner, then the [extra] rows. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileDetailsSheet(file: FileItem, extra: List<Pair<String, String>> = emptyList(), onDismiss: () -> Unit) {
    val rows = buildList {
        add(stringResource(R.string.details_name) to file.name)
        add(stringResource(R.string.details_path) to file.path)
        // Folders show the folder string instead of a MIME type.
        add(stringResource(R.string.details_type) to if (file.isDirectory) stringResource(R.string.details_folder) else file.mimeType)
        // Files only: the formatted size, then the exact byte count, for example "… (1234 B)".
        if (!file.isDirectory) add(stringResource(R.string.details_size) to "${file.formattedSize} (${file.size} B)")
        // DateFormat.format reads the Long as epoch milliseconds and shows a medium date with a
        // short time in the default locale.
        add(stringResource(R.string.details_modified) to DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(file.lastModified))
        // The permissions and owner rows appear only when these values are non-null.
        file.permissions?.let { add(stringResource(R.string.details_permissions) to it) }
        file.owner?.let { add(stringResource(R.string.details_owner) to it) }
        // Caller rows come last, in the order given.
        addAll(extra)
    }
    ModalBottomSheet(onDismissRequest = onDismiss) { FileDetailsSheetContent(rows)(this) }
}

/** One label and value line of the details sheet per (label, value) pair. */
class LazyItemsContent(private val items: List<*>, private val kind: Int) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Each item must be a Pair, since the cast fails otherwise; both parts are shown through
        // toString.
        scope.items(items.size) { index ->
            val (label, value) = items[index] as Pair<*, *>
            Column {
                Text(label.toString(), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(value.toString(), style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}
