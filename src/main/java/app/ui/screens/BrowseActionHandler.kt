/*
 * Runs one browse menu action, chosen by the integer kind, as a zero-argument callback. Kinds 0 to
 * 3 mean, in order: show info for the selection, select all visible files, delete the selection
 * non-permanently, and run DeletePermanentlyJob over the visible trash entries. Any other kind
 * runs ResultCountJob under a progress dialog.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.browse.BrowserViewModel
import app.browse.DeletePermanentlyJob
import app.browse.ResultCountJob
import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.flow.update

internal class BrowseActionHandler(
    val viewModel: BrowserViewModel,
    val menuExpanded: MutableState<Boolean>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val browseState: BrowseState = viewModel.browseStateFlow.value
                val selectedFiles = browseState.selectedPaths
                // Info needs exactly one selected path; with zero or two selected paths, the
                // select-a-file prompt is shown instead.
                if (selectedFiles.size == 1) {
                    val element = browseState.files.firstOrNull { it.path in selectedFiles }
                    // This is null when the selected path is not among the loaded files.
                    if (element == null) {
                        viewModel.showMessage(ResourceText(R.string.selected_file_not_found))
                    } else {
                        viewModel.showFileInfo(element, browseState.currentPath, allowActions = true)
                    }
                } else {
                    viewModel.showMessage(ResourceText(R.string.select_file_for_info))
                }
                BrowserActions.setMenuExpanded(menuExpanded, false)
            }
            1 -> {
                // The visible files' paths replace the selection inside a single flow update, so
                // nothing outside the visible list stays selected.
                viewModel.browseStateFlow.update { it.copy(selectedPaths = it.visibleFiles.map(FileItem::path).toSet()) }
                BrowserActions.setMenuExpanded(menuExpanded, false)
            }
            2 -> {
                viewModel.deleteFiles(viewModel.browseStateFlow.value.selectedPaths.toList(), permanently = false)
                BrowserActions.setMenuExpanded(menuExpanded, false)
            }
            3 -> {
                // These branches close the menu directly, before the job starts.
                menuExpanded.value = false
                val entries = viewModel.visibleTrashEntries
                if (entries.isNotEmpty()) {
                    // An empty trash list skips the job and shows no progress dialog; ArrayList
                    // gives the job its own copy of the entries.
                    viewModel.runWithProgress(R.string.progress_title_trash, R.string.progress_trash_permanent) { DeletePermanentlyJob(viewModel, ArrayList(entries)).run() }
                }
            }
            else -> {
                menuExpanded.value = false
                viewModel.runWithProgress(R.string.progress_title_scan, R.string.progress_scan_message) { ResultCountJob(viewModel).run() }
            }
        }
    }
}
