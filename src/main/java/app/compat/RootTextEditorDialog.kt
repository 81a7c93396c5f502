/*
 * Shows the root text editor as a dialog and hosts it over the browser. RootTextEditorHost
 * collects the view model's pending editor state and composes nothing while that state is null. It
 * sends text changes, save and close back to the view model. From that state the dialog picks a
 * loading, error or editing body, and it asks before closing over unsaved edits.
 */
package app.compat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.browse.BrowserViewModel
import app.browse.RootTextEditorState
import app.browse.adapters.BrowseActionAdapter
import app.dispatch.ActionFunction
import app.ui.screens.RootTextEditorDialogContent

// The root text editor dialog, moved out of CompatHelpers.kt so that file builds while the editor state waits.

// The dialog's view of the editor state: busy without a document is loading, busy with one is saving.
private val RootTextEditorState.filePath: String get() = path
private val RootTextEditorState.isLoading: Boolean get() = busy && document == null
private val RootTextEditorState.isSaving: Boolean get() = busy && document != null
/**
 * An error counts as a load error only while no document exists; once a document is loaded, a
 * failed save's message stays inside the editing content instead of replacing it.
 */
private val RootTextEditorState.loadError: String? get() = if (document == null) error else null
/**
 * With no document loaded nothing counts as modified, so a close request goes straight to onClose.
 */
private val RootTextEditorState.isModified: Boolean get() = document != null && text != document.text

@Composable
fun rootTextEditorDialog(
    uiState: RootTextEditorState,
    onChange: (String) -> Unit,
    onSave: () -> Unit,
    onClose: () -> Unit,
    hasPendingChanges: Boolean
) {
    // Keyed by the file path and saveable, so the discard prompt survives configuration changes
    // but starts hidden again when another file is opened.
    var showConfirm by rememberSaveable(uiState.filePath) { mutableStateOf(false) }

    // Used both by the Close button and by the dialog's dismiss request, so neither way of leaving
    // can drop edited text without the prompt.
    val attemptClose: () -> Unit = {
        if (uiState.isModified) {
            showConfirm = true
        } else {
            onClose()
        }
    }

    // Save and Close are disabled while a save runs, so a second save or a close cannot start
    // during the write.
    AlertDialog(
        onDismissRequest = attemptClose,
        confirmButton = {
            TextButton(
                enabled = !uiState.isSaving,
                onClick = onSave
            ) { Text("Save") }
        },
        dismissButton = {
            TextButton(
                enabled = !uiState.isSaving,
                onClick = attemptClose
            ) { Text("Close") }
        },
        title = {
            Text(if (hasPendingChanges) "Edit as root (unsaved)" else "Edit as root")
        },
        text = {
            when {
                uiState.isLoading -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        CircularProgressIndicator()
                        Text("Reading as root…")
                    }
                }

                // Checked after isLoading, so a busy state without a document shows the spinner
                // even when an older error is still set.
                uiState.loadError != null -> {
                    Text(
                        text = uiState.loadError.orEmpty(),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                else -> {
                    // The path, the warning, the text and a failed save's message.
                    RootTextEditorDialogContent(uiState, onChange)()
                }
            }
        }
    )

    // The prompt is a second dialog composed after the editor, so it is drawn on top. Discard
    // hides it and closes the editor through onClose, while Keep editing only hides the prompt.
    if (showConfirm) {
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showConfirm = false
                        onClose()
                    }
                ) { Text("Discard") }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }) { Text("Keep editing") }
            },
            text = { Text("You have unsaved changes. Close the editor without saving?") }
        )
    }
}

/** The root text editor over the browser while the view model holds one (a root or Shizuku file was tapped). */
@Composable
fun RootTextEditorHost(viewModel: BrowserViewModel) {
    val editor by viewModel.pendingDialogFlow.collectAsState()
    // Returning early when there is no editor state removes the whole dialog from composition.
    val state = editor ?: return
    // The view model's editor actions: updateRootText, saveRootText and closeRootTextEditor.
    val update = remember(viewModel) { BrowseActionAdapter(viewModel) }
    // Remembered per view model, so recompositions reuse the same action objects instead of
    // building new ones.
    val save = remember(viewModel) { ActionFunction(viewModel, 13) }
    val close = remember(viewModel) { ActionFunction(viewModel, 14) }
    // The title's unsaved marker is given the same isModified test that the discard prompt uses,
    // so the two always agree.
    rootTextEditorDialog(state, { update(it) }, { save() }, { close() }, state.isModified)
}
