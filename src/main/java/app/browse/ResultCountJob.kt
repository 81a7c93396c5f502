/*
 * Empties the trash through storageRoots and reports the outcome. The trash list reloads on both
 * failure and success, before any message is shown.
 */
package app.browse

import app.ui.text.ResourceText
import com.zenletor.R

class ResultCountJob internal constructor(
    private val viewModel: BrowserViewModel
) {
    suspend fun run() {
        val result = viewModel.storageRoots.emptyTrash()
        val failure = result.exceptionOrNull()
        if (failure != null) {
            viewModel.loadTrash()
            viewModel.operationController.reportError(failure)
            val message = ErrorMapper.buildError(
                resId = R.string.browser_toast_empty_trash_failed,
                error = failure
            )
            viewModel.showMessage(message)
            return
        }
        val deletedCount = result.getOrThrow()
        viewModel.loadTrash()
        // A deleted count of 0 selects the empty-trash message instead of the success message.
        val messageRes = if (deletedCount == 0) {
            R.string.browser_toast_trash_empty
        } else {
            R.string.browser_toast_permanent_delete_success
        }
        viewModel.showMessage(ResourceText(messageRes))
    }
}
