package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.browse.StorageSearchState
import app.index.CategoryIndexState
import app.ui.components.FileListItem
import com.zenletor.R
import com.zenletor.data.model.FileItem

/** A storage search result is a file item. */
typealias ScannedFile = FileItem

/** Title, back, and "search again" (enabled once a query was submitted). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StorageSearchTopBar(state: StorageSearchState, onRefresh: () -> Unit, onNavigateBack: () -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.storage_search_title)) },
        navigationIcon = {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) }
        },
        actions = {
            IconButton(onClick = onRefresh, enabled = state.submittedQuery.isNotBlank()) {
                Icon(Icons.Filled.Refresh, stringResource(R.string.search_again))
            }
        },
    )
}

/**
 * The query field, status and results: StorageSearchContent with a tap opening the file and a
 * long press opening its folder.
 */
@Composable
internal fun StorageSearchResultContent(
    modifier: Modifier,
    result: CategoryIndexState,
    state: StorageSearchState,
    onQueryChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
    onOpenFile: (ScannedFile) -> Unit,
    onOpenLocation: (ScannedFile) -> Unit,
    onRequestAllFilesAccess: () -> Unit,
) {
    Box(modifier) {
        StorageSearchContent(result, onOpenFile, onOpenLocation, onRequestAllFilesAccess, state, onCancel, onSubmit, onQueryChange)
            .invoke(PaddingValues())
    }
}

/** The result list: the per-volume coverage, then one row per file (tap opens, long press opens its folder). */
internal fun LazyListScope.storageSearchResults(state: CategoryIndexState, onLongClick: (FileItem) -> Unit, onClick: (FileItem) -> Unit) {
    if (state.coverage.isNotEmpty()) item(key = "coverage", content = StorageResultsItems(state))
    items(state.files, key = { it.path }) { file ->
        FileListItem(file = file, selected = false, isFolder = file.isDirectory, onClick = { onClick(file) }, onLongClick = { onLongClick(file) })
    }
}
