package app.browse

import com.zenletor.data.model.CategorySort

// Applies a new category sort and atomically replaces the state with the recomputed one.
class CategorySortUpdater(private val viewModel: StorageViewModel) {
    suspend fun run(sort: CategorySort) {
        // The sort is stored before the state is recomputed.
        viewModel.sortState.value = sort
        // Retries until compare-and-set succeeds, so a concurrent state change is never
        // overwritten.
        do {
            val value = viewModel._state.value
        } while (!viewModel._state.compareAndSet(value, viewModel.refreshFiles(value)))
    }
}
