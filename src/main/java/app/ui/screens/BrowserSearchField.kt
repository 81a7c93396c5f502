/*
 * Binds BrowserActions.SearchField to the view model. The query is read from the browse state, and
 * each edit goes to setSearchQuery.
 */
package app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.browse.BrowserViewModel
import com.zenletor.data.model.BrowseState

@Composable
internal fun BrowserSearchField(
    viewModel: BrowserViewModel,
    browseState: State<BrowseState>,
    selectedItems: State<List<Any?>>,
) {
    // Navigation-bar padding is applied only while no items are selected. No onClear is passed, so
    // the field's own default applies.
    BrowserActions.SearchField(
        query = browseState.value.searchQuery,
        onQueryChange = viewModel::setSearchQuery,
        modifier = Modifier
            .fillMaxWidth()
            .then(if (selectedItems.value.isEmpty()) Modifier.navigationBarsPadding() else Modifier)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}
