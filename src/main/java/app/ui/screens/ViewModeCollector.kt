package app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import app.browse.BrowserViewModel
import app.browse.ScrollPosition
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.ViewMode
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

internal class ViewModeCollector(
    private val viewModeState: State<BrowseState>,
    private val gridState: LazyGridState,
    private val listState: LazyListState,
    private val viewModel: BrowserViewModel,
    private val currentId: String?,
    private val currentPath: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // isGrid is read once, when collection starts. A later view-mode change switches the
        // observed state only if this coroutine is restarted.
        val isGrid = viewModeState.value.viewMode == ViewMode.GRID
        // snapshotFlow emits only when the scroll position differs from the previous emission. The
        // position becomes the one the view model keeps for this session's currentPath.
        return snapshotFlow {
            ScrollOrStatusBarAction(isGrid, gridState, listState).invoke()
        }.collect {
            viewModel.scrollPosition = it as ScrollPosition
        }
    }
}
