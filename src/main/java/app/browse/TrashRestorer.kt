package app.browse

import app.ui.screens.NavLambdas
import com.zenletor.data.model.TrashEntry

// Restores the given trash entries, reloads the trash and reports the result.
class TrashRestorer(private val viewModel: BrowserViewModel, private val entries: ArrayList<TrashEntry>) {
    private lateinit var restored: List<TrashEntry>

    suspend fun run() {
        // Keeps the entries that were restored, apart from the requested list.
        restored = processTrashEntries(viewModel, entries, viewModel.storageRoots::restore)
        loadTrash(viewModel)
        // Runs after the trash reloads; the result compares requested and restored entries.
        showBatchResult(viewModel, entries, restored, NavLambdas(15), 2131427695)
    }
}
