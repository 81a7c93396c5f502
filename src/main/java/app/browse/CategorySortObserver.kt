package app.browse

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

// Follows the stored category sort and applies each change.
class CategorySortObserver(private val viewModel: StorageViewModel) {
    suspend fun run() {
        // Equal consecutive sorts are dropped, and a newer sort cancels an update still running.
        val flow = viewModel.preferences.categorySort.distinctUntilChanged()
        flow.collectLatest { value ->
            CategorySortUpdater(viewModel).run(value)
            Unit
        }
    }
}
