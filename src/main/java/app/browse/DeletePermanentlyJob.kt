package app.browse

import app.ui.screens.NavLambdas
import com.zenletor.data.model.TrashEntry

class DeletePermanentlyJob internal constructor(
    private val viewModel: BrowserViewModel,
    private val selected: ArrayList<TrashEntry>
) {
    suspend fun run() {
        // successIds holds only entries processed without error. The trash reloads before the
        // result message, even when every entry failed.
        val successIds = viewModel.processTrashEntries(selected, viewModel.storageRoots::deletePermanently)
        viewModel.loadTrash()
        viewModel.showBatchResult(
            sourceItems = selected,
            successIds = successIds,
            successMessage = NavLambdas(14),
            failureMessage = app.R.string.browser_toast_permanent_delete_failed
        )
    }
}
