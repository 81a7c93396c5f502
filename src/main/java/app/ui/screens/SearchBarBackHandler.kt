/*
 * Decides what one back press undoes. It clears the selection when searchActive is true;
 * otherwise, in compact mode, it closes an open search; only in the remaining cases does it
 * navigate up or leave.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.SearchBarMode
import app.browse.BrowserViewModel as FileBrowserViewModel

internal class SearchBarBackHandler(
    private val searchActive: Boolean,
    private val viewModel: FileBrowserViewModel,
    private val searchModeState: State<SearchBarMode>,
    private val searchVisible: MutableState<Boolean>,
    private val browseState: State<BrowseState>,
    private val focusManager: FocusManager,
    private val onBack: ()->Unit,
) : ()->Unit {
    override fun invoke() {
        if (searchActive) { viewModel.clearSelection() } else {
            if (searchModeState.value == SearchBarMode.COMPACT) {
                // In compact mode, search counts as open if the bar is shown or a query remains.
                // For example, with the bar hidden and the query "a", back still clears the query
                // and stays on this screen.
                if (searchVisible.value || browseState.value.searchQuery.isNotEmpty()) {
                    searchVisible.value = false; viewModel.setSearchQuery(""); focusManager.clearFocus() } else { navigateUpOrLeave(focusManager, viewModel, onBack) } }
            else { navigateUpOrLeave(focusManager, viewModel, onBack) }
        }
    }
}
