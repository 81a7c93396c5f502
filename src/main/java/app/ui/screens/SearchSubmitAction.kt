/*
 * Submits a search. It hides the keyboard when a controller is present, clears focus, then starts
 * a scan with the trimmed current query and the save and persist flags passed through unchanged.
 */
package app.ui.screens

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.browse.FileScanViewModel
import app.browse.StorageSearchState

class SearchSubmitAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val searchState: FileScanViewModel,
    private val save: Boolean,
    private val persist: Boolean,
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        focusManager.clearFocus()
        // The code expects the state to hold a StorageSearchState, and any other value makes this
        // cast throw.
        val snapshot = (searchState.state.value as StorageSearchState).query
        // Trimming means a query of "  notes " is scanned as "notes".
        searchState.startScan(snapshot.trim(), save, persist)
    }
}
