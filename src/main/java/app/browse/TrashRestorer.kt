package app.browse

import com.zenletor.R
import app.ui.screens.NavLambdas
import app.ui.text.UiText
import com.zenletor.data.model.TrashEntry

// Restores the given trash entries, reloads the trash and reports the result.
class TrashRestorer(private val viewModel: BrowserViewModel, private val entries: ArrayList<TrashEntry>) {
    private lateinit var restored: List<TrashEntry>

    suspend fun run() {
        // Every entry is attempted; the failures are kept for the result message.
        val failures = viewModel.collectTrashFailures(entries, viewModel.storageRoots::restore)
        viewModel.loadTrash()
        // Runs after the trash reloads; the result compares requested and restored entries.
        viewModel.reportTrashResult(entries, failures, NavLambdas(15) as (Int) -> UiText, R.string.trash_restore_failed)
    }
}
