/*
 * Stacks a search field and an animated search results list in a column that is lifted above the
 * on-screen keyboard. The field is shown only in bottom-bar mode while isSearching is false. The
 * list slides up from below when there are results and the filter type is not NONE, and it slides
 * back down otherwise. Each check reads its State value during composition, so a change in mode,
 * results or filter recomposes the column.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zenletor.data.model.SearchBarMode
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.BrowseState
import app.browse.BrowserViewModel
import app.browse.ActionType
import app.browse.RunningTransfer

/**
 * Search bar overlay: bottom search field (when applicable) + results list.
 */
@Composable
internal fun SearchBarContent(
    isSearching: Boolean,
    searchBarMode: State<SearchBarMode>,
    viewModel: BrowserViewModel,
    searchText: State<BrowseState>,
    results: State<List<FileItem>>,
    filterType: State<ActionType>,
    runningTransfer: RunningTransfer?,
) {
    // imePadding adds bottom padding equal to the keyboard's height, so the field and list sit
    // above the keyboard instead of under it.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.imePadding(),
    ) {
        // Search TextField is only rendered here when the bar is at the BOTTOM.
        if (searchBarMode.value == SearchBarMode.BOTTOM && !isSearching) {
            Surface(
                color = MaterialTheme.colorScheme.surface,
            ) {
                BrowserSearchField(
                    viewModel = viewModel,
                    browseState = searchText,
                    selectedItems = results,
                )
            }
        }
        // Both conditions are required; for example, three results with filter NONE keep the list
        // hidden.
        val isSearchResultsVisible = results.value.isNotEmpty() &&
            filterType.value != ActionType.NONE
        // The offset lambdas return the content's full height, so the list enters from entirely
        // below its slot and exits the same way.
        AnimatedVisibility(
            visible = isSearchResultsVisible,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
        ) {
            SearchResultsList(
                viewModel = viewModel,
                runningTransfer = runningTransfer,
                results = results,
                filterType = filterType,
            )
        }
    }
}
