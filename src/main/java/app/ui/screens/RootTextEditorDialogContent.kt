/*
 * Renders the body of a root text-editing dialog from a RootTextEditorState: the path, a warning,
 * a progress bar while busy, an editor once a document is loaded, and any error. The class keeps
 * no state of its own. Each edit goes only to onValueChange, so the caller must supply updated
 * state before typed text appears.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.browse.RootTextEditorState
import com.zenletor.R

class RootTextEditorDialogContent(
    val state: RootTextEditorState,
    val onValueChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = state.path, style = MaterialTheme.typography.labelMedium)
            Text(text = stringResource(R.string.root_text_warning), style = MaterialTheme.typography.bodySmall)
            // Read once so the progress bar and the editor's enabled flag agree within one
            // composition.
            val busy = state.busy
            if (busy) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            // With no document, only the path, the warning, progress and any error are shown.
            if (state.document != null) {
                OutlinedTextField(
                    value = state.text,
                    onValueChange = { onValueChange(it) },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp, max = 400.dp),
                    enabled = !busy,
                    textStyle = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                )
            }
            // Copied to a local so the null check covers the value passed to Text.
            val error = state.error
            if (error != null) {
                Text(text = error, color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
