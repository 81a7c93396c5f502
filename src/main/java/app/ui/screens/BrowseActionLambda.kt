/*
 * Implements the browse screen's callbacks as one function object whose kind picks the action.
 * Most kinds forward to a single view-model call and return Unit. Kind 4 pastes the clipboard
 * files into the current folder through runWithProgress and a TransferRunner. Kind 5 returns a new
 * mutable state holding the active session's id, which is null without a session.
 */
package app.ui.screens

import com.zenletor.R
import androidx.compose.runtime.mutableStateOf
import app.browse.ActionType
import app.browse.BrowserViewModel
import app.browse.TransferRunner
import app.ui.text.ResourceText
import kotlinx.coroutines.flow.update

// Callbacks for the browse screen; kind selects which one runs.
class BrowseActionLambda(val viewModel: BrowserViewModel, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> viewModel.clearClipboard()
            1 -> viewModel.clearSelection()
            2 -> viewModel.clearClipboard()
            3 -> viewModel.refreshTrash()
            // toList copies the clipboard list, so later clipboard changes do not alter what the
            // runner receives.
            4 -> viewModel.clipboardFilesFlow.value.toList().let { files ->
                val mode = viewModel.clipboardModeFlow.value
                // With an empty clipboard or mode NONE, nothing runs and Unit is returned.
                if (files.isNotEmpty() && mode != ActionType.NONE) {
                    val target = viewModel.browseStateFlow.value.currentPath
                    // Progress label depends on the clipboard mode
                    val labelRes = when (mode.ordinal) {
                        0 -> R.string.progress_title_paste
                        1 -> R.string.progress_title_copy
                        2 -> R.string.progress_title_cut
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The destination file system falls back to the current one when no clipboard
                    // folder is recorded.
                    val dest = viewModel.clipboardFolder ?: viewModel.currentFileSystem
                    val src = viewModel.currentFileSystem
                    viewModel.runWithProgress(labelRes, 2131427693,
                        TransferRunner(files.map { it.path }, viewModel, ResourceText(labelRes), mode, dest, src, target))
                }
            }
            // Returns early, skipping the Unit return below.
            5 -> return mutableStateOf(viewModel.activeSession.value?.id)
            else -> viewModel.refresh()
        }
        return Unit
    }
}
