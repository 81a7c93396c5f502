/*
 * Renders a top-aligned column with a title string and, when getArchiveWarning returns a non-null
 * value for the held items, a smaller second line with that warning turned into text by asString.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.compat.asString
import app.helpers.getArchiveWarning
import com.zenletor.R
import com.zenletor.data.model.FileItem

/**
 * The list is fixed at construction, so showing other items needs a new instance; invoke is
 * composable and must run inside a composition.
 */
class BrowserHeaderContent(private val items: List<FileItem>) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(stringResource(R.string.empty_folder_title))
            // A null result skips the warning line, leaving only the title.
            getArchiveWarning(items)?.let { warning ->
                Text(
                    text = warning.asString(),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
