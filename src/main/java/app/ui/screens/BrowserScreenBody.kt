/*
 * Holds what the file browser screen needs and, when invoked with scaffold padding, composes its
 * body: a transfer or result banner on top and a pull-to-refresh area below it. The list and grid
 * scroll states are rebuilt for each session id and path. A LaunchedEffect restarts
 * ViewModeCollector with the fresh states whenever they, the view mode, the id or the path change.
 * The refresh area is drawn by the package-level BrowserPullRefreshContent, fed from this body's
 * fields plus a few states remembered here. State fields are read during composition, so changing
 * them recomposes the body, while plain fields stay fixed for the instance's life.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.zenletor.data.model.BrowseState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.res.stringResource
import app.browse.BrowserSession
import app.browse.BrowserViewModel
import app.browse.OperationResult
import app.browse.RunningTransfer
import com.zenletor.R
import com.zenletor.data.model.FileItem

internal class BrowserScreenBody(
    private val viewModel: BrowserViewModel,
    private val browseState: State<BrowseState>,
    private val selectedEntry: State<BrowserSession?>,
    private val fileOperation: RunningTransfer?,
    private val showLoading: MutableState<Boolean>,
    private val operationResult: State<OperationResult?>,
    private val compactLayout: Boolean,
    private val haptics: HapticFeedback,
    private val startPath: String,
    private val selectionMode: Boolean,
    private val searchQuery: MutableState<String>,
    private val readOnly: Boolean,
    private val sortOrder: State<String>,
    private val dialogs: FileActionDialogs,
    private val onNavigate: (String) -> Unit,
    private val context: Context,
    private val searchHint: String,
    private val title: String,
    private val subtitle: String,
    private val menuExpanded: MutableState<Boolean>,
    private val emptyMessage: String,
    private val showSearch: MutableState<Boolean>,
    private val breadcrumb: String,
    private val errorText: String,
    private val confirmLabel: String,
    private val cancelLabel: String,
    private val onItemClick: (FileItem) -> Unit,
    private val onLaunch: (FileItem, Boolean) -> Unit,
    private val progress: State<Float>,
    private val focusManager: FocusManager,
    private val searchText: String,
    private val itemActions: BrowserItemActions,
    private val focusRequester: FocusRequester,
    private val snackbarState: SnackbarHostState,
    private val showRename: MutableState<Boolean>,
    private val showDelete: MutableState<Boolean>,
    private val showMove: MutableState<Boolean>,
    private val showSort: MutableState<Boolean>,
    private val showMore: MutableState<Boolean>,
) {
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Both states are built on every composition, whatever the view mode. A lazy state uses
        // its initial index and offset only when it is first created, so viewModel.scrollPosition
        // acts as a seed once per session-and-path key, and later changes to it do not move an
        // existing list.
        val listState = rememberLazyListStateFor(
            currentId = selectedEntry.value?.id,
            currentPath = browseState.value.currentPath,
        )
        val gridState = rememberLazyGridStateFor(
            currentId = selectedEntry.value?.id,
            currentPath = browseState.value.currentPath,
        )
        // These are read again as locals so the effect keys below match the keys the scroll states
        // were created with.
        val currentId = selectedEntry.value?.id
        val currentPath = browseState.value.currentPath
        // A change to any key cancels the running collector and starts a new one. After a path or
        // session switch the scroll states are new objects, and listing them as keys stops the
        // collector from holding a state that is gone. The collector gets the effect's
        // CoroutineScope, which is cancelled when the body leaves composition.
        LaunchedEffect(
            listState,
            gridState,
            browseState.value.viewMode,
            currentId,
            currentPath,
        ) {
            ViewModeCollector(
                viewModeState = browseState,
                gridState = gridState,
                listState = listState,
                viewModel = viewModel,
                currentId = currentId,
                currentPath = currentPath,
            ).invoke(this)
        }
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The row's cancel action is wired to viewModel.cancelOperation; the second,
            // positional argument is passed as null.
            fileOperation?.let { operation ->
                RunningTransferRow(operation = operation, null, onCancel = viewModel::cancelOperation)
            }
            // The last result is shown only while no transfer is running, so at most one banner
            // sits above the files.
            if (fileOperation == null) {
                // Opening a report navigates only when its root item is a directory; for a file
                // root the click does nothing.
                operationResult.value?.let { result ->
                    OperationResultContent(
                        result = result,
                        onDismiss = viewModel::dismissOperationResult,
                        onViewReport = { report -> if (report.rootItem.isDirectory) viewModel.openDirectory(report.rootItem.path) },
                    )
                }
            }
            // The spinner needs both flags. A pull only sets showLoading to true and starts
            // nothing itself, and the indicator shows only while browseState also reports
            // isLoading. weight(1f) gives the box all the Column's height left after the banners.
            PullToRefreshBox(
                isRefreshing = showLoading.value && browseState.value.isLoading,
                onRefresh = { showLoading.value = true },
                modifier = Modifier.weight(1f),
            ) {
                // Runs the member below in this BoxScope with the same two scroll states the
                // effect above watches.
                BrowserPullRefreshContent(
                    body = this@BrowserScreenBody,
                    listState = listState,
                    gridState = gridState,
                )
            }
        }
    }

    // Scroll state starts over whenever the session or the path changes.
    @Composable
    private fun rememberLazyListStateFor(
        currentId: String?,
        currentPath: String,
    ) = key(currentId, currentPath) {
        rememberLazyListState(
            initialFirstVisibleItemIndex = viewModel.scrollPosition.index,
            initialFirstVisibleItemScrollOffset = viewModel.scrollPosition.offset,
        )
    }

    // Grid counterpart of the function above, with the same keys and the same seed from
    // viewModel.scrollPosition, so the list and the grid restart together.
    @Composable
    private fun rememberLazyGridStateFor(
        currentId: String?,
        currentPath: String,
    ) = key(currentId, currentPath) {
        rememberLazyGridState(
            initialFirstVisibleItemIndex = viewModel.scrollPosition.index,
            initialFirstVisibleItemScrollOffset = viewModel.scrollPosition.offset,
        )
    }

    /**
     * The pull-to-refresh box's content for this body: the loading, error and empty states, or the
     * files as a list or grid with [listState] and [gridState]. Key focus (a keyboard or remote in
     * use) puts the rows in charge of long presses instead of the drag selection.
     */
    @Composable
    private fun BoxScope.BrowserPullRefreshContent(
        body: BrowserScreenBody,
        listState: LazyListState,
        gridState: LazyGridState,
    ) {
        val keyFocus = LocalInputModeManager.current.inputMode == InputMode.Keyboard
        val clipboard = LocalClipboardManager.current
        // Collected as State so each new bookmarks value recomposes this content.
        val bookmarks = viewModel.bookmarks.collectAsState()
        val scope = rememberCoroutineScope()
        // These remember calls are not keyed by path or session, so their values survive
        // navigation and are lost only when this content leaves composition.
        val expandedRow = remember { mutableStateOf<String?>(null) }
        val unresolved = remember { mutableStateOf<FileItem?>(null) }
        // readOnly seeds this flag on first composition only; a later change to readOnly does not
        // reset it.
        val chooserOpen = remember { mutableStateOf(readOnly) }
        // The handle is looked up by the selected session's id and safe-cast. With no session, no
        // handle for that id, or a handle that is not a ListState, the result is null and
        // NoThumbnails is passed instead.
        val remoteThumbnails = selectedEntry.value?.id?.let { viewModel.openSessionHandles[it] } as? app.ui.components.ListState
        // The package-qualified name picks the top-level composable, not this member of the same
        // name. The object it returns is invoked with this BoxScope.
        app.ui.screens.BrowserPullRefreshContent(
            selectionActive = keyFocus,
            dragInfo = fileOperation,
            listState = listState,
            browserViewModel = viewModel,
            haptics = haptics,
            browseState = browseState,
            currentPath = startPath,
            showHidden = selectionMode,
            pendingAction = expandedRow,
            isGridMode = readOnly,
            selectedState = bookmarks,
            navigator = scope,
            onItemClick = onItemClick,
            context = context,
            rootPath = stringResource(R.string.error_no_app_to_open),
            sortOrder = errorText,
            filterText = searchText,
            sortState = showSort,
            breadcrumbPath = breadcrumb,
            menuState = dialogs.target,
            dialogTitle = title,
            dialogMessage = subtitle,
            dialogConfirmLabel = confirmLabel,
            dialogCancelLabel = cancelLabel,
            onItemLongClick = { item -> clipboard.setText(AnnotatedString(item.path)) },
            lazyContent = {},
            loadingState = chooserOpen,
            focusManager = focusManager,
            searchQuery = stringResource(R.string.menu_open_with),
            thumbnailCache = remoteThumbnails ?: NoThumbnails,
            gridState = gridState,
            showLoadingOverlay = showLoading,
            focusRequester = focusRequester,
            snackbarState = snackbarState,
            pressState = showRename,
            dismissState = showDelete,
            dropTargetState = showMove,
            highlightState = showMore,
            scrollState = unresolved,
        ).invoke(this)
    }
}

/** The thumbnail source of a local folder: its images are read by the local loader, so there is nothing to fetch. */
private object NoThumbnails : app.ui.components.ListState {
    /**
     * Returns null for every item and size.
     */
    override suspend fun loadThumbnail(item: FileItem, size: Int): android.graphics.Bitmap? = null
}
