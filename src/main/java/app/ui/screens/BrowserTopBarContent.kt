/*
 * Builds the browser screen's top area as one column: a 56dp toolbar row, a path breadcrumb under
 * it, and a search and filter row at the bottom. The caller owns all the state. The class toggles
 * the MutableState flags for search and for the filter, sort and more menus, and reads browseState
 * for the path, query, filter and sort settings. Every user change goes to a BrowserViewModel
 * setter, and those setters feed browseState back. The more menu's items come from
 * BrowserMoreMenuItems, which receives the remaining collaborators along with showMoreMenu.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.SearchBarMode
import com.zenletor.data.model.SortBy
import app.ui.components.PathBreadcrumb
import app.files.FileOperations
import app.ui.components.FileSortMenu
import app.browse.BrowserViewModel
import viewmodel.FileClipboard

/**
 * Every collaborator is a constructor field, so invoke() takes no arguments. A caller builds the
 * object and then calls it like a composable function.
 */
class BrowserTopBarContent(
    private val focusManager: FocusManager,
    private val viewModel: BrowserViewModel,
    private val searchActive: MutableState<Boolean>,
    private val onBackClick: () -> Unit,
    private val searchBarMode: State<SearchBarMode>,
    private val showFilterMenu: MutableState<Boolean>,
    private val showSortMenu: MutableState<Boolean>,
    private val browseState: State<BrowseState>,
    private val showMoreMenu: MutableState<Boolean>,
    private val fileActions: FileActions,
    private val selectedFiles: State<Set<String>>,
    private val onItemClick: (String) -> Unit,
    private val isSelectionMode: Boolean,
    private val clipboard: FileClipboard,
    private val dialogState: State<String?>,
    private val trashFolderName: String,
    private val fileOperations: FileOperations,
    private val fileName: String,
    private val context: Context,
    private val screenTitle: String,
    private val rootPath: String,
    private val onOpenFile: (String) -> Unit,
    private val snackbarHostState: SnackbarHostState,
) {
    /**
     * This must run inside composition. The .value reads below subscribe it to those states, so a
     * change to browseState, searchBarMode or any menu flag recomposes it.
     */
    @Composable
    operator fun invoke() {
        // These are read once per composition, so the breadcrumb and the search row see the same
        // snapshot of the path, query and filter.
        val currentLabel = browseState.value.currentPath
        val currentSearchQuery = browseState.value.searchQuery
        val currentFileTypeFilter = browseState.value.fileTypeFilter
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
                // Focus is cleared first so an active search field gives up the keyboard.
                // onBackClick runs only when navigateUp() returns false.
                IconButton(
                    onClick = {
                        focusManager.clearFocus()
                        if (!viewModel.navigateUp()) onBackClick()
                    }
                ) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                }
                // The weighted spacer takes up the free width, so every button after it sits at
                // the right end of the row.
                Spacer(Modifier.weight(1f))
                // In COMPACT mode the search field is hidden until this button sets searchActive.
                // In any other mode no search button is shown here.
                if (searchBarMode.value == SearchBarMode.COMPACT) {
                    IconButton(
                        onClick = { searchActive.value = true }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = stringResource(R.string.search)
                        )
                    }
                }
                // This only flips the caller-held flag. Whatever menu reads showFilterMenu is
                // shown outside this file.
                IconButton(onClick = { showFilterMenu.value = !showFilterMenu.value }) {
                    Icon(Icons.Filled.FilterList, contentDescription = stringResource(R.string.filter))
                }
                IconButton(onClick = { showSortMenu.value = !showSortMenu.value }) {
                    Icon(Icons.Filled.Sort, contentDescription = stringResource(R.string.sort_files))
                }
                Box {
                    IconButton(onClick = { showSortMenu.value = !showSortMenu.value }) {
                        Icon(Icons.Filled.Sort, contentDescription = stringResource(R.string.sort_files))
                    }
                    // The menu is anchored to the enclosing Box, so it opens under this button. A
                    // tap outside or back dismissal resets the flag to false.
                    DropdownMenu(
                        expanded = showSortMenu.value,
                        onDismissRequest = { showSortMenu.value = false }
                    ) {
                        // Each item sets the sort key and closes the menu in one click. The sort
                        // order is left unchanged.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.sort_name)) },
                            onClick = { viewModel.setSortBy(SortBy.NAME); showSortMenu.value = false }
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.sort_size)) },
                            onClick = { viewModel.setSortBy(SortBy.SIZE); showSortMenu.value = false }
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.sort_modified_date)) },
                            onClick = { viewModel.setSortBy(SortBy.DATE); showSortMenu.value = false }
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.sort_type)) },
                            onClick = { viewModel.setSortBy(SortBy.TYPE); showSortMenu.value = false }
                        )
                    }
                }
                // The current sortBy and sortOrder are passed in from browseState, and changes go
                // straight to the view model. Within this file the sort order can only be changed
                // here.
                FileSortMenu(
                    sortBy = browseState.value.sortBy,
                    sortOrder = browseState.value.sortOrder,
                    onSortByChange = viewModel::setSortBy,
                    onSortOrderChange = viewModel::setSortOrder
                )
                Box {
                    IconButton(onClick = { showMoreMenu.value = !showMoreMenu.value }) {
                        Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.more))
                    }
                    DropdownMenu(
                        expanded = showMoreMenu.value,
                        onDismissRequest = { showMoreMenu.value = false }
                    ) {
                        // Arguments are positional, so their order must match the parameter list
                        // of BrowserMoreMenuItems. Swapping same-typed ones, such as the String
                        // values trashFolderName, fileName, screenTitle and rootPath, would still
                        // compile but pass wrong values.
                        BrowserMoreMenuItems(
                            fileActions,
                            selectedFiles,
                            viewModel,
                            onBackClick,
                            browseState,
                            onItemClick,
                            isSelectionMode,
                            clipboard,
                            dialogState,
                            trashFolderName,
                            fileOperations,
                            fileName,
                            context,
                            screenTitle,
                            rootPath,
                            onOpenFile,
                            showMoreMenu,
                            snackbarHostState
                        )
                    }
                }
        }
        // The breadcrumb shows the current path. Tapping a segment clears focus and then tells the
        // view model to navigate to that segment's path.
        PathBreadcrumb(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            path = currentLabel,
            onNavigate = { path ->
                focusManager.clearFocus()
                viewModel.navigateTo(path)
            }
        )
        // The search bar shows whenever the mode is TOP. In COMPACT mode it shows while
        // searchActive is true or the query is non-empty, for example with searchActive false and
        // the query "doc" it stays visible. Any other mode hides it. A close action is passed only
        // in COMPACT mode.
        BrowserActions(
            searchQuery = currentSearchQuery,
            fileTypeFilter = currentFileTypeFilter,
            onSearchQueryChange = viewModel::setSearchQuery,
            onFileTypeFilterChange = viewModel::setFileTypeFilter,
            showSearchBar = searchBarMode.value == SearchBarMode.TOP ||
                    (searchBarMode.value == SearchBarMode.COMPACT && (searchActive.value || browseState.value.searchQuery.isNotEmpty())),
            onSearchClose = if (searchBarMode.value == SearchBarMode.COMPACT)
                {
                    {
                        // The query must be cleared here as well. A non-empty query keeps the
                        // compact bar visible on its own, so setting searchActive to false alone
                        // would not hide it.
                        viewModel.setSearchQuery("")
                        focusManager.clearFocus()
                        searchActive.value = false
                    }
                }
            else null
        )
        }
    }
}
