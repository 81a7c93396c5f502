/*
 * Turns a large set of screen state, callbacks and UI handles into the content block of a lazy
 * list. The class is itself a function of LazyListScope, so an instance can be passed to a lazy
 * list as its content. When invoked, it reads the visible files from the browse state and emits
 * one row per file. Each row gets every stored value unchanged, together with that file, through
 * FileListEmptyContent.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.ui.components.ListState
import com.zenletor.data.model.Bookmark
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the values forwarded to each row, and only browseState is read here as well as passed on.
 * This is a plain class rather than a composable, so it remembers nothing itself; state shared by
 * the rows lives in the State and MutableState holders the caller supplies.
 */
class FileListLazyContent(
    private val browseState: State<BrowseState>,
    private val isSelectionMode: Boolean,
    private val currentPath: String,
    private val focusRequester: FocusRequester,
    private val isLoading: Boolean,
    private val viewModel: BrowserViewModel,
    private val hapticFeedback: HapticFeedback,
    private val runningTransfer: RunningTransfer?,
    private val isRefreshing: Boolean,
    private val layoutState: State<Boolean>,
    private val focusManager: FocusManager,
    private val coroutineScope: CoroutineScope,
    private val onRowAction: (FileItem) -> Unit,
    private val context: Context,
    private val listTitle: String,
    private val listSubtitle: String,
    private val listSortKey: String,
    private val fileActions: ListState,
    private val dialogVisible: MutableState<String?>,
    private val labelPrefix: String,
    private val listFilter: MutableState<Boolean>,
    private val labelSuffix: String,
    private val selectionVisible: MutableState<String?>,
    private val searchState: State<List<Bookmark>>,
    private val labelText: String,
    private val primaryLabel: String,
    private val secondaryLabel: String,
    private val tertiaryLabel: String,
    private val onFileAction: (FileItem) -> Unit,
    private val onFileClick: @Composable () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val searchQuery: MutableState<Boolean>,
    private val menuVisible: MutableState<Boolean>,
    private val sheetVisible: MutableState<Boolean>,
    private val viewModeSetting: MutableState<Boolean>,
    private val detailsVisible: MutableState<FileItem?>,
) : (LazyListScope) -> Unit {
    // The file list is read when the lazy list builds its content, so a later change to
    // browseState shows up only when the list runs this block again.
    override fun invoke(lazyListScope: LazyListScope) {
        // An empty list emits no rows, and nothing here draws a placeholder for that case.
        val visibleFiles = browseState.value.visibleFiles
        // Keying by path keeps each row's remembered state attached to the same file when the list
        // is resorted or filtered. For example, a file moved from index 3 to 0 by a sort takes its
        // row with it instead of reusing the old row at index 0. Lazy list keys must be unique, so
        // visibleFiles must not hold two files with the same path.
        lazyListScope.items(
            visibleFiles,
            key = { it.path },
        ) { file ->
            FileListEmptyContent(
                droppedItem = file,
                isSelectionMode = isSelectionMode,
                currentPath = currentPath,
                focusRequester = focusRequester,
                isLoading = isLoading,
                viewModel = viewModel,
                browseState = browseState,
                hapticFeedback = hapticFeedback,
                runningTransfer = runningTransfer,
                isRefreshing = isRefreshing,
                layoutState = layoutState,
                focusManager = focusManager,
                coroutineScope = coroutineScope,
                onRowAction = onRowAction,
                localContext = context,
                listTitle = listTitle,
                listSubtitle = listSubtitle,
                listSortKey = listSortKey,
                fileActions = fileActions,
                dialogVisible = dialogVisible,
                labelPrefix = labelPrefix,
                listFilter = listFilter,
                labelSuffix = labelSuffix,
                selectionVisible = selectionVisible,
                searchState = searchState,
                labelText = labelText,
                primaryLabel = primaryLabel,
                secondaryLabel = secondaryLabel,
                tertiaryLabel = tertiaryLabel,
                onFileAction = onFileAction,
                onFileClick = onFileClick,
                snackbarHostState = snackbarHostState,
                searchQuery = searchQuery,
                menuVisible = menuVisible,
                sheetVisible = sheetVisible,
                viewModeSetting = viewModeSetting,
                detailsVisible = detailsVisible,
            )
        }
    }
}
