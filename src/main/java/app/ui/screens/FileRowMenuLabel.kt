/*
 * Builds the label for a file's extract-here menu entry: the extract text always, plus a smaller
 * second line when getArchiveWarning yields a warning for this file.
 */
package app.ui.screens

import com.zenletor.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.compat.asString
import app.helpers.getArchiveWarning
import app.ui.text.UiText
import com.zenletor.data.model.FileItem

class FileRowMenuLabel(private val fileItem: FileItem) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.menu_extract_here)
            )
            // The single file is wrapped in a one-element list, and a null result means no second
            // line is drawn.
            val archiveWarning: UiText? = getArchiveWarning(listOf(fileItem))
            if (archiveWarning != null) {
                // asString can itself return null, and then the label shows only the extract text.
                val string: String? = archiveWarning.asString()
                if (string != null) {
                    Text(
                        text = string,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
