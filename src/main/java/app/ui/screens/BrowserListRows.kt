/*
 * Adapts the browser's shared screen state into the content of one lazy-list row and one lazy-grid
 * cell. Neither function keeps state of its own: every flag, dialog slot and callback comes in
 * from the caller and is handed on unchanged. FileListEmptyContent reuses FileListItemsContent for
 * a single file instead of drawing the row itself. BrowseItemContent returns a grid item lambda.
 * For each index, that lambda looks up the file and attaches the focus requester only to the cell
 * whose path equals focusedPath while hasFocusTarget is set. It then reads the cell's selection
 * from browseState, remembers the click and select actions, and draws FileGridItem.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import app.ui.components.FileGridItem
import app.ui.components.ListState
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.CoroutineScope

/**
 * One row of the browser's file list (FileListLazyContent's item): the file [droppedItem] drawn
 * by FileListItemsContent, with the values the list hands to every row.
 */
@Composable
internal fun LazyItemScope.FileListEmptyContent(
    droppedItem: FileItem,
    isSelectionMode: Boolean,
    currentPath: String,
    focusRequester: FocusRequester,
    isLoading: Boolean,
    viewModel: BrowserViewModel,
    browseState: State<BrowseState>,
    hapticFeedback: HapticFeedback,
    runningTransfer: RunningTransfer?,
    isRefreshing: Boolean,
    layoutState: State<Boolean>,
    focusManager: FocusManager,
    coroutineScope: CoroutineScope,
    onRowAction: (FileItem) -> Unit,
    localContext: Context,
    listTitle: String,
    listSubtitle: String,
    listSortKey: String,
    fileActions: ListState,
    dialogVisible: MutableState<String?>,
    labelPrefix: String,
    listFilter: MutableState<Boolean>,
    labelSuffix: String,
    selectionVisible: MutableState<String?>,
    searchState: State<List<Bookmark>>,
    labelText: String,
    primaryLabel: String,
    secondaryLabel: String,
    tertiaryLabel: String,
    onFileAction: (FileItem) -> Unit,
    onFileClick: @Composable () -> Unit,
    snackbarHostState: SnackbarHostState,
    searchQuery: MutableState<Boolean>,
    menuVisible: MutableState<Boolean>,
    sheetVisible: MutableState<Boolean>,
    viewModeSetting: MutableState<Boolean>,
    detailsVisible: MutableState<FileItem?>,
) {
    // FileListItemsContent yields an item lambda over a list, so the file is wrapped in a
    // one-element list and the lambda is invoked at once with this row's scope and index 0, which
    // is that file. The arguments are positional and follow FileListItemsContent's own order, not
    // this function's: runningTransfer comes before browseState and viewModel after
    // hapticFeedback, so any reordering must match that signature.
    FileListItemsContent(
        listOf(droppedItem), isSelectionMode, currentPath, focusRequester, isLoading, runningTransfer, browseState,
        hapticFeedback, viewModel, isRefreshing, layoutState, focusManager, coroutineScope, onRowAction, localContext,
        listTitle, listSubtitle, listSortKey, fileActions, dialogVisible, labelPrefix, listFilter, labelSuffix,
        selectionVisible, searchState, labelText, primaryLabel, secondaryLabel, tertiaryLabel, onFileAction, onFileClick,
        snackbarHostState, searchQuery, menuVisible, sheetVisible, viewModeSetting, detailsVisible,
    )(this, 0)
}

/**
 * One cell of the browser's file grid: FileGridContent's item content, called once per index into
 * [files]. A tap opens or selects like a list row, a long press selects.
 */
fun BrowseItemContent(
    files: List<FileItem>,
    hasFocusTarget: Boolean,
    focusedPath: String?,
    focusRequester: FocusRequester,
    runningTransfer: RunningTransfer?,
    isSelecting: Boolean,
    browseState: State<BrowseState>,
    haptics: HapticFeedback,
    viewModel: BrowserViewModel,
    isDirectoryOnly: Boolean,
    chooserState: State<Boolean>,
    focusManager: FocusManager,
    scope: CoroutineScope,
    onChosen: (FileItem) -> Unit,
    context: Context,
    noAppMessage: String,
    errorMessage: String,
    chooserTitle: String,
    thumbnails: ListState,
    chosenItems: MutableState<Boolean>,
    snackbarState: SnackbarHostState,
    pendingRename: MutableState<Boolean>,
    unresolved: MutableState<FileItem?>,
) : @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = files[index]
    val focusModifier = if (hasFocusTarget && item.path == focusedPath) Modifier.focusRequester(focusRequester) else Modifier
    val isSelected = browseState.value.selectedPaths.contains(item.path)
    val onClick = remember(isSelecting, browseState, haptics, viewModel, item, isDirectoryOnly, chooserState, focusManager, scope, onChosen, context) {
        // The click action is rebuilt only when one of the remember keys changes. chosenItems,
        // snackbarState, the message strings, pendingRename, unresolved and chooserTitle are not
        // keys, so a new value of one of these alone keeps the action built with the old one. The
        // select action below is keyed the same way on its four inputs.
        FileItemClickAction(isSelecting, item, isDirectoryOnly, viewModel, haptics, browseState, chooserState, focusManager, chosenItems, scope, onChosen, context, snackbarState, noAppMessage, errorMessage, pendingRename, unresolved, chooserTitle, 1)
    }
    val onSelect = remember(browseState, haptics, viewModel, item) { FileItemSelectAction(item, haptics, viewModel, browseState, 1) }
    // Touch long presses are left to the grid's drag selection while no key focus and no transfer are in play.
    @Suppress("UNCHECKED_CAST")
    FileGridItem(item, isSelected, isSelecting, onClick as () -> Unit, onSelect as () -> Unit, focusModifier, hasFocusTarget, !hasFocusTarget && runningTransfer == null, thumbnails)
}
