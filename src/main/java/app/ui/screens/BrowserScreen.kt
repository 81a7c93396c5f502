/*
 * Builds the browser route from BrowserViewModel's flows: the collected state drives the top bar
 * (a selection bar or a folder bar), the breadcrumb, the filter controls, the bottom bar, the
 * create button and the body. User actions mostly raise local flags such as the row dialog flags,
 * selectionRename, the create dialog flags, nameRequest, pendingDelete and downloadTargets.
 * LaunchedEffects turn those flags into a NameRequest or a view-model call and lower them again.
 * The dialogs drawn after the Scaffold then call the view model. NameRequest.kind picks the
 * dialog: 0 is a new folder, 1 a new file, 2 a rename and 3 a ZIP compress. Opening a file goes
 * through openItem, which sends WebDAV items to shareFile and local ones through a FileProvider
 * URI in launchIntent.
 */
package app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.components.FileSortMenu
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.FocusManager
import com.zenletor.data.model.SearchBarMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextOverflow
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import app.ui.components.TransferConflictDialog
import app.compat.browserCreateMenu
import androidx.compose.ui.text.AnnotatedString
import app.browse.SortBySetter
import app.browse.SortOrderSetter
import app.browse.addBookmark
import app.compat.asString
import app.ui.components.FileDetailsSheet
import app.ui.components.PathBreadcrumb
import app.storage.StorageUtils
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import com.zenletor.R
import com.zenletor.data.model.isNetwork
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.model.ViewMode
import app.compat.RootTextEditorHost
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalHapticFeedback

/** A name dialog of the browser: a new folder, a new file, or a rename of [target]. */
private class NameRequest(val kind: Int, val initial: String, val target: FileItem?)

/**
 * The browser route: the active session's folder with breadcrumb, search and type filter, sort
 * and view menus, selection actions (copy, cut, rename, duplicate, hide, delete, open, share,
 * details), the create menu, the clipboard bar with paste, and the transfer progress.
 * [onOpenDuplicates] opens the duplicates scan of the current folder; [onSearchStorage] hands a
 * query to the storage-wide search.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun BrowserScreen(
    viewModel: BrowserViewModel,
    onNavigateBack: () -> Unit,
    onOpenDuplicates: (String) -> Unit,
    hasAllFilesAccess: Boolean,
    onSearchStorage: (Any?) -> Unit,
) {
    /**
     * Read by value for this composition; browseState below collects the same flow again as a
     * State object for helpers that read it later.
     */
    val state by viewModel.browseState.collectAsState()
    /**
     * Kept as a State object because SearchBarContent takes it as its results, with clipboardMode
     * as its filterType.
     */
    val clipboardState = viewModel.clipboardFilesFlow.collectAsState()
    val clipboard by clipboardState
    val clipboardMode = viewModel.clipboardModeFlow.collectAsState()
    val progress by viewModel.operationProgress.collectAsState()
    val operationResult by viewModel.operationResults.collectAsState()
    val message by viewModel.actionResult.collectAsState()
    /**
     * A non-null value shows TransferConflictDialog at the end of this function.
     */
    val conflict by viewModel.transferController.stateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val ringtoneAction = app.compat.rememberRingtoneAction(viewModel)
    val snackbar = remember { SnackbarHostState() }
    val selectionMenu = remember { mutableStateOf(false) }
    val selectionRename = remember { mutableStateOf<String?>(null) }
    val moreMenu = remember { mutableStateOf(false) }
    val viewModeMenu = remember { mutableStateOf(false) }
    /**
     * Seeded once from the first viewMode; remember has no key, so later mode changes do not reset
     * it. The view-mode menu gets it alongside viewModeState.
     */
    val pickedViewMode = remember { mutableStateOf(state.viewMode) }
    val createMenu = remember { mutableStateOf(false) }
    /**
     * Only the value true shows the new-folder dialog, and its dismiss sets false; the new-file
     * flag below works the same way.
     */
    val createFolderDialog = remember { mutableStateOf<Boolean?>(false) }
    val createFileDialog = remember { mutableStateOf<Boolean?>(false) }
    /**
     * At most one name dialog at a time. In this file it is set only with kind 2 (rename) or kind
     * 3 (compress); new folders and new files use their own flags.
     */
    var nameRequest by remember { mutableStateOf<NameRequest?>(null) }
    val pendingDelete = remember { mutableStateOf<FileActionTargets?>(null) }
    val detailsItem by viewModel.fileInfo.collectAsState()
    val bookmarks by viewModel.bookmarks.collectAsState()
    val sessions by viewModel.sessions.collectAsState()
    val sessionSwitcher = remember { mutableStateOf(false) }
    var downloadTargets by remember { mutableStateOf<List<String>?>(null) }
    /**
     * A selected path that is not in visibleFiles still counts toward selection.size but is
     * missing from selectedItems. For example, with 3 selected and 1 of them not visible, the
     * title says 3 while selectedItems holds 2.
     */
    val selection = state.reconciledSelection
    val selectedItems = state.visibleFiles.filter { it.path in selection }
    val messageText = message?.asString()

    /**
     * After the snackbar ends, the message is cleared, so the key goes back to null. The same text
     * sent again then changes the key and shows again. A different message arriving while one is
     * on screen restarts the effect and cancels the current showSnackbar.
     */
    LaunchedEffect(messageText) {
        if (messageText != null) {
            snackbar.showSnackbar(messageText)
            viewModel.showMessage(null)
        }
    }
    val focusManager = LocalFocusManager.current
    // Hidden files are filtered when a folder loads, so a changed setting loads the folder again.
    var listedHidden by remember { mutableStateOf(state.showHidden) }
    /**
     * On the first run both values match, so nothing reloads; only a later toggle refreshes.
     * listedHidden is updated before refresh, so a recomposition with the same setting does not
     * reload again.
     */
    LaunchedEffect(state.showHidden) {
        if (state.showHidden != listedHidden) {
            listedHidden = state.showHidden
            viewModel.refresh()
        }
    }
    val searchMode = viewModel.searchBarMode.collectAsState()
    /**
     * Starts visible when a query is already set, so a filtered folder shows its search field.
     */
    val searchVisible = remember { mutableStateOf(state.searchQuery.isNotEmpty()) }
    var showSearch by searchVisible
    val browseState = viewModel.browseState.collectAsState()
    /**
     * Readers of viewModeState recompose only when viewMode changes, not on every browse state
     * emission.
     */
    val viewModeState = remember { derivedStateOf { browseState.value.viewMode } }
    // The list's pull-to-refresh flag, and the dialogs a file row's own menu asks for (for the path in rowDialogs.target).
    val pullRefreshing = remember { mutableStateOf(false) }
    /**
     * The body receives the four flags below as showRename, showDelete, showMove and showSort:
     * showMove raises rowCompress and showSort raises rowDetails.
     */
    val rowDialogs = remember { FileActionDialogs(mutableStateOf(null)) }
    val rowRename = remember { mutableStateOf(false) }
    val rowDelete = remember { mutableStateOf(false) }
    val rowCompress = remember { mutableStateOf(false) }
    val rowDetails = remember { mutableStateOf(false) }
    /**
     * The target is looked up in files, not visibleFiles. If several flags are up at once, only
     * the first in rename, delete, compress, details order acts. All four are then lowered even
     * when no item matches, so a request for a path that is no longer listed is dropped. Lowering
     * them restarts the effect, but with every flag false the when does nothing.
     */
    LaunchedEffect(rowRename.value, rowDelete.value, rowCompress.value, rowDetails.value) {
        val item = viewModel.browseStateFlow.value.files.firstOrNull { it.path == rowDialogs.target.value }
        if (item != null) when {
            rowRename.value -> nameRequest = NameRequest(2, item.name, item)
            rowDelete.value -> pendingDelete.value = FileActionTargets(listOf(item.path), false)
            // The row's file becomes the whole selection because the compress dialog's confirm
            // passes the current selection to compressToZip; the request carries no target.
            rowCompress.value -> { viewModel.setSelectedPaths(setOf(item.path)); nameRequest = NameRequest(3, "", null) }
            rowDetails.value -> viewModel.showFileInfo(item, item.path.substringBeforeLast('/'), true)
        }
        listOf(rowRename, rowDelete, rowCompress, rowDetails).forEach { it.value = false }
    }
    BackHandler(onBack = SearchBarBackHandler(selection.isNotEmpty(), viewModel, searchMode, searchVisible, browseState, focusManager, onNavigateBack))

    Scaffold(
        topBar = {
            Column {
                // Any selected path switches the top bar to the selection bar with its count; with
                // none, the folder bar is shown.
                if (selection.isNotEmpty()) {
                    // buildFileActions gets the ZIP flag only when exactly one visible item is
                    // selected and its name maps to ArchiveProvider.ZIP; with two or more,
                    // singleOrNull yields null and the flag is false.
                    TopAppBar(
                        title = { Text(stringResource(R.string.browser_selected_count, selection.size)) },
                        navigationIcon = {
                            IconButton(onClick = { viewModel.clearSelection() }) {
                                Icon(Icons.Filled.Close, stringResource(R.string.cd_clear_selection))
                            }
                        },
                        actions = {
                            BrowserTopBarActions(
                                selection = app.compat.buildFileActions(selection.size, state.source.isNetwork(), state.source == com.zenletor.data.model.FileSource.WEBDAV,
                                    selectedItems.singleOrNull()?.let { app.archive.ArchiveProvider.fromFileName(it.name) } == app.archive.ArchiveProvider.ZIP),
                                viewModel = viewModel,
                                browseState = browseState,
                                pendingTask = progress as? RunningTransfer,
                                context = context,
                                fileOperations = scope,
                                shareText = stringResource(R.string.menu_share),
                                selectedFiles = selectedItems,
                                showDeleteDialog = pendingDelete,
                                showRenameDialog = selectionRename,
                                snackbarHostState = snackbar,
                                menuExpanded = selectionMenu,
                                selectedKeys = selection,
                                listState = remember { mutableStateOf(null) },
                                folderTitle = state.currentPath,
                                onNavigate = {},
                                rootPath = "",
                                emptyMessage = "",
                                layoutState = remember { mutableStateOf(null) },
                                titleText = "",
                                subtitleText = "",
                                hintText = "",
                                errorText = stringResource(R.string.error_cannot_open_file),
                                // The menu entries that need this screen's dialogs: extract, download, compress, a ringtone type.
                                onDismiss = { request ->
                                    when (request) {
                                        // Extracts the first selected visible item into the
                                        // current folder.
                                        BrowserMenuItem.OPEN_FOLDER -> selectedItems.firstOrNull()?.let { extractHere(viewModel, it) }
                                        BrowserMenuItem.DOWNLOAD -> {
                                            val paths = selection.toList()
                                            // The paths are copied from the selection now. With
                                            // confirmRemoteDownloads on, they wait in
                                            // downloadTargets for the confirm dialog, whose
                                            // confirm button makes this same downloadToDevice
                                            // call; otherwise the download starts at once.
                                            if (viewModel.confirmRemoteDownloads.value) downloadTargets = paths else viewModel.downloadToDevice(paths, true)
                                        }
                                        // No target is stored: the dialog's confirm compresses
                                        // whatever is selected at that moment.
                                        BrowserMenuItem.ARCHIVE -> nameRequest = NameRequest(3, "", null)
                                        is Int -> selectedItems.firstOrNull()?.let { ringtoneAction(it, request) }
                                    }
                                },
                                onAction = { item, chooser -> openItem(viewModel, item, chooser, context, snackbar, scope) },
                                pendingDelete = remember { mutableStateOf(null) },
                                pendingRename = remember { mutableStateOf(null) },
                            )
                            // The rename button and entry put the single path here; the name dialog takes it over.
                            LaunchedEffect(selectionRename.value) {
                                // The path is reset to null whether or not it matched a visible
                                // selected item, so the same path can be asked for again. The
                                // reset restarts the effect, and with null nothing matches.
                                selectedItems.firstOrNull { it.path == selectionRename.value }?.let { nameRequest = NameRequest(2, it.name, it) }
                                selectionRename.value = null
                            }
                        },
                    )
                } else {
                    // The title is the last path segment, for example Music for /sdcard/Music. For
                    // the root /, substringAfterLast gives an empty string, which is shown as /.
                    TopAppBar(
                        title = { Text(state.currentPath.substringAfterLast('/').ifEmpty { "/" }, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        navigationIcon = {
                            IconButton(onClick = BrowserBackAction(focusManager, viewModel, onNavigateBack)) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                            }
                        },
                        actions = {
                            if (searchMode.value == SearchBarMode.COMPACT) {
                                // In compact mode, this button shows the field when it is hidden;
                                // while it is shown, the click goes to BrowserBackAction with
                                // searchVisible.
                                IconButton(onClick = if (showSearch) BrowserBackAction(viewModel, focusManager, searchVisible) else ({ showSearch = true })) {
                                    Icon(Icons.Filled.Search, stringResource(R.string.search))
                                }
                            }
                            IconButton(onClick = { viewModel.refresh() }) {
                                Icon(Icons.Filled.Refresh, stringResource(R.string.refresh))
                            }
                            if (sessions.isNotEmpty()) {
                                // The switcher button appears only when at least one session
                                // exists.
                                IconButton(onClick = { sessionSwitcher.value = true }) {
                                    Icon(Icons.AutoMirrored.Filled.List, stringResource(R.string.settings_sessions))
                                }
                            }
                            // The order changes only here; the more menu sets the field.
                            FileSortMenu(state.sortBy, state.sortOrder, viewModel::setSortBy, viewModel::setSortOrder)
                            // The view-mode menu stays open after a pick; its check mark follows the stored mode.
                            Box {
                                IconButton(onClick = { viewModeMenu.value = true }) { ViewModeIconComposable(browseState).invoke(currentComposer, 0) }
                                DropdownMenu(expanded = viewModeMenu.value, onDismissRequest = { viewModeMenu.value = false }) {
                                    ViewModeMenuItems(viewModel, pickedViewMode, viewModeState)
                                }
                            }
                            IconButton(onClick = { moreMenu.value = true }) { Icon(Icons.Filled.MoreVert, stringResource(R.string.cd_more)) }
                            DropdownMenu(expanded = moreMenu.value, onDismissRequest = { moreMenu.value = false }) {
                                // Each entry closes the menu first, then runs the sort setter in a
                                // coroutine; the check mark follows the stored sortBy.
                                SortBy.entries.forEach { by ->
                                    MenuText(enumLabel(by), selected = state.sortBy == by) {
                                        moreMenu.value = false; scope.launch { SortBySetter(viewModel, by).run() }
                                    }
                                }
                                MenuText(R.string.browser_show_hidden, selected = state.showHidden) {
                                    // If this changes showHidden, the showHidden effect above
                                    // reloads the folder; this entry does not call refresh itself.
                                    BrowseActionCallback(viewModel, browseState, moreMenu, 3).invoke()
                                }
                                MenuText(R.string.browser_find_duplicates) { ClearSearchOrPathAction(onOpenDuplicates, moreMenu, browseState, 1).invoke() }
                                if (state.searchQuery.isNotBlank()) {
                                    // Offered only while the query has non-blank text.
                                    MenuText(R.string.browser_search_storage) { ClearSearchOrPathAction(onSearchStorage, moreMenu, browseState, 0).invoke() }
                                }
                            }
                        },
                    )
                }
                // Drawn under whichever top bar is shown; a tap navigates to the tapped path.
                PathBreadcrumb(Modifier.fillMaxWidth(), state.currentPath) { viewModel.navigateTo(it) }
                // && binds tighter than ||, so this reads as (showSearch and COMPACT) or TOP. In
                // TOP mode the controls always show; in COMPACT they show only while showSearch is
                // set; in any other mode they never show here.
                if (showSearch && searchMode.value == SearchBarMode.COMPACT || searchMode.value == SearchBarMode.TOP) {
                    BrowserFilterControls(state.searchQuery, { viewModel.setSearchQuery(it) }, { viewModel.setSearchQuery("") },
                        state.fileTypeFilter, { viewModel.setFileTypeFilter(it) })
                }
            }
        },
        bottomBar = {
            SearchBarContent(
                isSearching = false,
                searchBarMode = searchMode,
                viewModel = viewModel,
                searchText = browseState,
                results = clipboardState,
                filterType = clipboardMode,
                runningTransfer = progress as? RunningTransfer,
            )
        },
        floatingActionButton = {
            if (selection.isEmpty()) {
                // The create button is offered only while nothing is selected.
                Box {
                    FloatingActionButton(onClick = { createMenu.value = true }) { Icon(Icons.Filled.Add, stringResource(R.string.cd_create)) }
                    // Picking an entry raises the matching dialog flag; createMenu is lowered
                    // through the dismiss callback passed here.
                    browserCreateMenu(createMenu.value, BrowserCreateMenuModel(CreateMenuItem.entries), { createMenu.value = false }) { item ->
                        when (item) {
                            CreateMenuItem.NEW_FOLDER -> createFolderDialog.value = true
                            CreateMenuItem.NEW_FILE -> createFileDialog.value = true
                        }
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        BrowserScreenBody(
            viewModel = viewModel,
            browseState = browseState,
            selectedEntry = viewModel.activeSession.collectAsState(),
            fileOperation = progress as? RunningTransfer,
            showLoading = pullRefreshing,
            operationResult = viewModel.operationResults.collectAsState(),
            compactLayout = state.viewMode == ViewMode.COMPACT,
            haptics = LocalHapticFeedback.current,
            startPath = "",
            selectionMode = selection.isNotEmpty(),
            searchQuery = remember { mutableStateOf(state.searchQuery) },
            readOnly = false,
            sortOrder = remember { mutableStateOf(state.sortOrder.name) },
            dialogs = rowDialogs,
            onNavigate = { viewModel.navigateTo(it) },
            context = context,
            searchHint = stringResource(R.string.search),
            title = stringResource(R.string.bookmark_added),
            subtitle = stringResource(R.string.bookmark_removed),
            menuExpanded = remember { mutableStateOf(false) },
            emptyMessage = stringResource(R.string.folder_empty),
            showSearch = searchVisible,
            breadcrumb = state.currentPath,
            errorText = stringResource(R.string.error_cannot_open_file),
            confirmLabel = stringResource(R.string.shortcut_pinned),
            cancelLabel = stringResource(R.string.shortcut_pin_failed),
            onItemClick = { item -> openItem(viewModel, item, true, context, snackbar, scope) },
            onLaunch = { item, chooser -> openItem(viewModel, item, chooser, context, snackbar, scope) },
            progress = remember { mutableStateOf(0f) },
            focusManager = focusManager,
            searchText = state.searchQuery,
            itemActions = BrowserItemActions { item, chooser -> openItem(viewModel, item, chooser, context, snackbar, scope) },
            focusRequester = remember { FocusRequester() },
            snackbarState = snackbar,
            showRename = rowRename,
            showDelete = rowDelete,
            showMove = rowCompress,
            showSort = rowDetails,
            showMore = remember { mutableStateOf(false) },
        )(padding)
    }

    // A pull on the list raises pullRefreshing; the folder loads again and the flag drops when it is listed.
    LaunchedEffect(pullRefreshing.value) {
        // The pull handler only raises the flag; the work runs here, so keying on the flag starts
        // it once per pull.
        if (pullRefreshing.value) {
            viewModel.refresh()
            // Suspends until browseStateFlow holds a state that is not loading; only then is the
            // flag lowered.
            viewModel.browseStateFlow.first { !it.isLoading }
            pullRefreshing.value = false
        }
    }

    /**
     * The user's answer is handed back by completing request.response.
     */
    conflict?.let { request ->
        TransferConflictDialog(request) { response -> request.response.complete(response) }
    }
    if (createFolderDialog.value == true) {
        // The typed name goes to BrowseActionHandler2 together with this dialog's flag.
        NameDialog(NameRequest(0, "", null), onDismiss = { createFolderDialog.value = false }) { BrowseActionHandler2(viewModel, createFolderDialog, 3).invoke(it) }
    }
    if (createFileDialog.value == true) {
        NameDialog(NameRequest(1, "", null), onDismiss = { createFileDialog.value = false }) { BrowseActionHandler2(viewModel, createFileDialog, 4).invoke(it) }
    }
    /**
     * nameRequest is cleared before the action runs, so the dialog closes whatever the outcome.
     * Kind 3 compresses the current selection; every other kind that reaches here renames its
     * target, if it has one.
     */
    nameRequest?.let { request ->
        NameDialog(request, onDismiss = { nameRequest = null }) { name ->
            nameRequest = null
            when (request.kind) {
                3 -> compressToZip(viewModel, selection.toList(), name)
                else -> request.target?.let { viewModel.renameFile(it.path, name) }
            }
            // Only a rename clears the selection; after a compress, the selected paths stay
            // selected.
            if (request.kind == 2) viewModel.clearSelection()
        }
    }
    /**
     * The plural text is chosen by the number of paths waiting; confirming clears the slot before
     * starting the download.
     */
    downloadTargets?.let { paths ->
        AlertDialog(
            onDismissRequest = { downloadTargets = null },
            confirmButton = {
                TextButton(onClick = { downloadTargets = null; viewModel.downloadToDevice(paths, true) }) { Text(stringResource(R.string.menu_download)) }
            },
            dismissButton = { TextButton(onClick = { downloadTargets = null }) { Text(stringResource(R.string.cancel)) } },
            text = { Text(pluralStringResource(R.plurals.download_confirm, paths.size, paths.size)) },
        )
    }
    /**
     * The trash button and the permanent-delete button call DeleteAction with the same targets and
     * differ only in the last argument; cancel just empties the slot.
     */
    pendingDelete.value?.let { targets ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            confirmButton = {
                TextButton(onClick = { DeleteAction(viewModel, targets, pendingDelete, 0).invoke() }) {
                    Text(stringResource(R.string.browser_move_to_trash))
                }
            },
            dismissButton = {
                Row {
                    TextButton(onClick = { pendingDelete.value = null }) { Text(stringResource(R.string.cancel)) }
                    TextButton(onClick = { DeleteAction(viewModel, targets, pendingDelete, 1).invoke() }) {
                        Text(stringResource(R.string.cd_delete_permanently))
                    }
                }
            },
            title = { Text(stringResource(R.string.delete)) },
            text = { Text(pluralStringResource(R.plurals.browser_delete_question, targets.paths.size, targets.paths.size)) },
        )
    }
    /**
     * The extra row is added only when fileInfoState is for this item's path, so info left from
     * another item is not shown. Its label says status or error, and its value is the summary,
     * else the error, else empty. Closing the sheet clears both fileInfo and fileInfoState.
     */
    detailsItem?.let { item ->
        // A root or Shizuku item's shell details (FileItemLoadContinuation) join the rows once read.
        val loaded by viewModel.fileInfoState.collectAsState()
        val extra = loaded?.takeIf { it.path == item.path }?.let { info ->
            listOf(stringResource(if (info.error == null) R.string.details_status else R.string.details_error) to (info.summary ?: info.error.orEmpty()))
        }.orEmpty()
        FileDetailsSheet(item, extra) {
            viewModel.fileInfo.value = null
            viewModel.fileInfoState.value = null
        }
    }
    if (sessionSwitcher.value) {
        // The open sessions: a tap switches to one, its close button ends it.
        val connections by viewModel.connections.collectAsState()
        // Remembered inside the if, so it leaves composition when the sheet closes and starts as
        // null each time the switcher opens.
        val switcherTarget = remember { mutableStateOf<ScreenTarget?>(null) }
        val activeSession by viewModel.activeSession.collectAsState()
        androidx.compose.material3.ModalBottomSheet(onDismissRequest = { sessionSwitcher.value = false }) {
            SessionSwitcherSheetContent(
                switcherTarget, sessions, activeSession?.id.orEmpty(), BrowserLocationsModel(connections, bookmarks, emptyList<Any>()),
                onSessionSelect = { scope.launch { viewModel.switchSession(it.id) } },
                onSessionClose = { scope.launch { viewModel.closeSession(it.id) } },
                onSessionRename = {}, onSessionDelete = {}, onDismiss = { sessionSwitcher.value = false },
            )(this)
        }
    }
    RootTextEditorHost(viewModel)
}

/** Back of the browser: leaves the folder for its parent, or the screen at the top folder. */
internal fun navigateUpOrLeave(focusManager: FocusManager, viewModel: BrowserViewModel, onBack: () -> Unit) {
    // Focus is cleared before either branch runs. navigateUp returns false at the top folder, and
    // only then is onBack called.
    focusManager.clearFocus()
    if (!viewModel.navigateUp()) onBack()
}

/**
 * Opens a local file in the app the system picks for its type, or, with [chooser], through the
 * system chooser ("Open with"). A missing app or any other failure is shown in the snackbar.
 */
private fun openItem(viewModel: BrowserViewModel, item: FileItem, chooser: Boolean, context: android.content.Context, snackbar: SnackbarHostState, scope: kotlinx.coroutines.CoroutineScope) {
    // A WebDAV file is played from the server through the playback provider, not downloaded first.
    if (item.source == com.zenletor.data.model.FileSource.WEBDAV) {
        // A fresh holder for this one call: only what shareFile writes into it during this call
        // decides whether the error snackbar is shown.
        val unresolved = mutableStateOf<FileItem?>(null)
        scope.launch {
            shareFile(viewModel, item, context::startActivity, chooser, context, false, snackbar,
                context.getString(R.string.error_no_app_to_open), context.getString(R.string.error_cannot_open_file), unresolved)
            if (unresolved.value != null) snackbar.showSnackbar(context.getString(R.string.error_cannot_open_file))
        }
        // The early return keeps a remote path out of the FileProvider URI built below.
        return
    }
    // The intent is built inside the lambda so that launchIntent's try also covers failures while
    // building it. For example, FileProvider.getUriForFile throws IllegalArgumentException for a
    // path outside its configured roots.
    launchIntent(context, snackbar, scope) {
        val view = StorageUtils.createWebDavIntent(fileUri(context, item), item)
        if (chooser) Intent.createChooser(view, context.getString(R.string.menu_open_with)) else view
    }
}

/**
 * The authority is the app's package name plus .fileprovider, and it must match the provider
 * declared in the manifest for getUriForFile to succeed.
 */
private fun fileUri(context: android.content.Context, item: FileItem): android.net.Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", java.io.File(item.path))

/**
 * Every exception from building or starting the intent is caught. ActivityNotFoundException maps
 * to the no-app message and any other exception to the cannot-open message. The snackbar is
 * launched in scope because showSnackbar suspends and callers are plain click handlers.
 */
private fun launchIntent(context: android.content.Context, snackbar: SnackbarHostState, scope: kotlinx.coroutines.CoroutineScope, build: () -> Intent) {
    try {
        context.startActivity(build())
    } catch (e: Exception) {
        val text = context.getString(if (e is ActivityNotFoundException) R.string.error_no_app_to_open else R.string.error_cannot_open_file)
        scope.launch { snackbar.showSnackbar(text) }
    }
}

@Composable
internal fun MenuText(labelRes: Int, selected: Boolean = false, onClick: () -> Unit) =
    MenuText(stringResource(labelRes), selected, onClick)

@Composable
internal fun MenuText(label: String, selected: Boolean = false, onClick: () -> Unit) {
    // A selected entry is marked by prefixing its label with a check mark.
    DropdownMenuItem(text = { Text(if (selected) "✓ $label" else label) }, onClick = onClick)
}

@Composable
private fun NameDialog(request: NameRequest, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The text is remembered per request object, so a dialog shown for a different NameRequest
    // starts from that request's initial text.
    var name by remember(request) { mutableStateOf(request.initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(name) }) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = {
            Text(stringResource(when (request.kind) {
                // Kind 2, and any kind not listed here, gets the rename title.
                0 -> R.string.browser_new_folder
                1 -> R.string.browser_new_file
                3 -> R.string.menu_compress
                else -> R.string.menu_rename
            }))
        },
        text = {
            OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true,
                modifier = Modifier.testTag("name-field"))
        },
    )
}

/** Compresses the selected [paths] of the current folder into the ZIP [name] there (the name must end in .zip). */
private fun compressToZip(viewModel: BrowserViewModel, paths: List<String>, name: String) {
    // A null from resolveLocation ends the call with no message. The backslash check runs before
    // the ZIP check, so a name failing both shows only the backslash message.
    val normalized = viewModel.resolveLocation(name) ?: return
    when {
        '\\' in normalized -> viewModel.showMessage(app.ui.text.ResourceText(R.string.archive_name_backslash))
        app.archive.ArchiveProvider.fromFileName(normalized) != app.archive.ArchiveProvider.ZIP ->
            viewModel.showMessage(app.ui.text.ResourceText(R.string.archive_name_not_zip))
        else -> {
            val state = viewModel.browseStateFlow.value
            // Only paths still listed in the current folder are kept; if none remain, nothing
            // starts and nothing is shown.
            val files = state.files.filter { it.path in paths.toSet() }
            if (files.isEmpty()) return
            val progress = app.browse.TransferProgressHandler(viewModel, app.browse.TransferOptions(), R.string.progress_compress_title)
            // The operation is built now from the current listing and folder; startOperation runs
            // it later under the compress title, action and failure strings.
            val operation = browse.ZipArchiveOperation(viewModel.currentFileSystem, files, state.currentPath, normalized, progress, true, viewModel)
            viewModel.startOperation(R.string.progress_compress_title, R.string.action_compress, R.string.compress_failed) { operation() }
        }
    }
}

/** Extracts the archive [item] into the current folder, then shows what was extracted or skipped. */
private fun extractHere(viewModel: BrowserViewModel, item: FileItem) {
    // The state is captured when the entry is chosen, so the extraction targets that folder even
    // if the user navigates before the operation runs.
    val state = viewModel.browseStateFlow.value
    val progress = app.browse.TransferProgressHandler(viewModel, app.browse.TransferOptions(), R.string.menu_extract_here)
    viewModel.startOperation(R.string.menu_extract_here, R.string.menu_extract_here) {
        app.browse.showExtractionResult(viewModel.currentFileSystem, item, state.currentPath, kotlin.jvm.internal.Ref.ObjectRef(), progress, viewModel, true)
    }
}
