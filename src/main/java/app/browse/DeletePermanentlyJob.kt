package app.browse

import app.ui.screens.NavLambdas
import app.ui.text.UiText
import com.zenletor.data.model.TrashEntry
import com.zenletor.R

class DeletePermanentlyJob internal constructor(
    private val viewModel: BrowserViewModel,
    private val selected: ArrayList<TrashEntry>
) {
    suspend fun run() {
        // failures holds the errors of the entries not deleted. The trash reloads before the
        // result message, even when every entry failed.
        val failures = viewModel.collectTrashFailures(selected, viewModel.storageRoots::deletePermanently)
        viewModel.loadTrash()
        viewModel.reportTrashResult(
            entries = selected,
            failures = failures,
            successText = NavLambdas(14) as (Int) -> UiText,
            failureRes = R.string.browser_toast_permanent_delete_failed
        )
    }
}
