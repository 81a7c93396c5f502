package app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.FocusManager
import com.zenletor.data.model.SearchBarMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import app.ui.components.TransferConflictDialog
import app.browse.SortBySetter
import app.browse.SortOrderSetter
import app.browse.addBookmark
import app.browse.setViewMode
import app.compat.asString
import app.ui.components.FileListItem
import app.ui.components.FileDetailsSheet
import app.ui.components.PathBreadcrumb
import app.storage.StorageUtils
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import com.zenletor.R
import com.zenletor.data.model.isNetwork
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileTypeFilter
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.model.ViewMode
import com.zenletor.data.model.FileSource
import app.compat.RootTextEditorHost
import kotlinx.coroutines.launch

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
    val state by viewModel.browseState.collectAsState()
    val clipboardState = viewModel.clipboardFilesFlow.collectAsState()
    val clipboard by clipboardState
    val clipboardMode = viewModel.clipboardModeFlow.collectAsState()
    val progress by viewModel.operationProgress.collectAsState()
    val operationResult by viewModel.operationResults.collectAsState()
    val message by viewModel.actionResult.collectAsState()
    val conflict by viewModel.transferController.stateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val ringtoneAction = app.compat.rememberRingtoneAction(viewModel)
    val snackbar = remember { SnackbarHostState() }
    var menu by remember { mutableStateOf<String?>(null) }
    var nameRequest by remember { mutableStateOf<NameRequest?>(null) }
    var deleteTargets by remember { mutableStateOf<List<String>?>(null) }
    var detailsItem by remember { mutableStateOf<FileItem?>(null) }
    var downloadTargets by remember { mutableStateOf<List<String>?>(null) }
    val selection = state.reconciledSelection
    val selectedItems = state.visibleFiles.filter { it.path in selection }
    val messageText = message?.asString()

    LaunchedEffect(messageText) {
        if (messageText != null) {
            snackbar.showSnackbar(messageText)
            viewModel.showMessage(null)
        }
    }
    val focusManager = LocalFocusManager.current
    // Hidden files are filtered when a folder loads, so a changed setting loads the folder again.
    var listedHidden by remember { mutableStateOf(state.showHidden) }
    LaunchedEffect(state.showHidden) {
        if (state.showHidden != listedHidden) {
            listedHidden = state.showHidden
            viewModel.refresh()
        }
    }
    val searchMode = viewModel.searchBarMode.collectAsState()
    val searchVisible = remember { mutableStateOf(state.searchQuery.isNotEmpty()) }
    var showSearch by searchVisible
    val browseState = viewModel.browseState.collectAsState()
    BackHandler(onBack = SearchBarBackHandler(selection.isNotEmpty(), viewModel, searchMode, searchVisible, browseState, focusManager, onNavigateBack))

    Scaffold(
        topBar = {
            Column {
                if (selection.isNotEmpty()) {
                    TopAppBar(
                        title = { Text(stringResource(R.string.browser_selected_count, selection.size)) },
                        navigationIcon = {
                            IconButton(onClick = { viewModel.clearSelection() }) {
                                Icon(Icons.Filled.Close, stringResource(R.string.cd_clear_selection))
                            }
                        },
                        actions = {
                            TextButton(onClick = { viewModel.copyToClipboard(selectedItems, true) }) { Text(stringResource(R.string.menu_copy)) }
                            TextButton(onClick = { viewModel.cutToClipboard(selectedItems, true) }) { Text(stringResource(R.string.menu_cut)) }
                            TextButton(onClick = { deleteTargets = selectedItems.map { it.path } }) { Text(stringResource(R.string.menu_delete)) }
                            IconButton(onClick = { menu = "selection" }) { Icon(Icons.Filled.MoreVert, stringResource(R.string.cd_more)) }
                            DropdownMenu(expanded = menu == "selection", onDismissRequest = { menu = null }) {
                                val single = selectedItems.singleOrNull()
                                if (single != null) {
                                    MenuText(R.string.menu_rename) { menu = null; nameRequest = NameRequest(2, single.name, single) }
                                    MenuText(R.string.browser_duplicate) { menu = null; viewModel.duplicateFile(single.path); viewModel.clearSelection() }
                                    MenuText(if (single.name.startsWith(".")) R.string.menu_unhide else R.string.menu_hide) {
                                        menu = null; viewModel.applyLocalVisibility(single.path); viewModel.clearSelection()
                                    }
                                    if (!single.isDirectory) {
                                        MenuText(R.string.browser_open) { menu = null; openItem(viewModel, single, false, context, snackbar, scope) }
                                        MenuText(R.string.menu_open_with) { menu = null; openItem(viewModel, single, true, context, snackbar, scope) }
                                        if (single.isAudio) app.compat.CompatHelpers.audioToneMenuItems(single) { file, type -> menu = null; ringtoneAction(file, type) }
                                    } else {
                                        MenuText(R.string.browser_bookmark) {
                                            menu = null
                                            scope.launch { viewModel.addBookmark(single.name, single.path, single.source) }
                                            viewModel.clearSelection()
                                        }
                                    }
                                    MenuText(R.string.menu_details) { menu = null; detailsItem = single }
                                    if (!single.isDirectory && app.archive.ArchiveProvider.fromFileName(single.name) != null) {
                                        MenuText(R.string.menu_extract_here) { menu = null; extractHere(viewModel, single) }
                                    }
                                }
                                if (selectedItems.isNotEmpty() && state.source.isNetwork()) {
                                    MenuText(R.string.menu_download) {
                                        menu = null
                                        val paths = selection.toList()
                                        if (viewModel.confirmRemoteDownloads.value) downloadTargets = paths else viewModel.downloadToDevice(paths, true)
                                    }
                                }
                                if (selectedItems.isNotEmpty()) {
                                    MenuText(R.string.menu_compress) { menu = null; nameRequest = NameRequest(3, "", null) }
                                }
                                if (selectedItems.isNotEmpty() && selectedItems.none { it.isDirectory }) {
                                    MenuText(R.string.menu_share) { menu = null; shareItems(selectedItems, context, snackbar, scope) }
                                }
                                MenuText(R.string.browser_select_all) {
                                    menu = null; viewModel.setSelectedPaths(state.visibleFiles.map { it.path }.toSet())
                                }
                            }
                        },
                    )
                } else {
                    TopAppBar(
                        title = { Text(state.currentPath.substringAfterLast('/').ifEmpty { "/" }, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        navigationIcon = {
                            IconButton(onClick = BrowserBackAction(focusManager, viewModel, onNavigateBack)) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                            }
                        },
                        actions = {
                            if (searchMode.value == SearchBarMode.COMPACT) {
                                IconButton(onClick = if (showSearch) BrowserBackAction(viewModel, focusManager, searchVisible) else ({ showSearch = true })) {
                                    Icon(Icons.Filled.Search, stringResource(R.string.search))
                                }
                            }
                            IconButton(onClick = { viewModel.refresh() }) {
                                Icon(Icons.Filled.Refresh, stringResource(R.string.refresh))
                            }
                            IconButton(onClick = { menu = "more" }) { Icon(Icons.Filled.MoreVert, stringResource(R.string.cd_more)) }
                            DropdownMenu(expanded = menu == "more", onDismissRequest = { menu = null }) {
                                SortBy.entries.forEach { by ->
                                    MenuText(enumLabel(by), selected = state.sortBy == by) {
                                        menu = null; scope.launch { SortBySetter(viewModel, by).run() }
                                    }
                                }
                                SortOrder.entries.forEach { order ->
                                    MenuText(enumLabel(order), selected = state.sortOrder == order) {
                                        menu = null; scope.launch { SortOrderSetter(viewModel, order).run() }
                                    }
                                }
                                ViewMode.entries.forEach { mode ->
                                    MenuText(stringResource(mode.labelRes), selected = state.viewMode == mode) {
                                        menu = null; scope.launch { viewModel.setViewMode(mode) }
                                    }
                                }
                                MenuText(R.string.browser_show_hidden, selected = state.showHidden) {
                                    menu = null; FileBrowserCallback(viewModel, 1).invoke(!state.showHidden)
                                }
                                MenuText(R.string.browser_find_duplicates) { menu = null; onOpenDuplicates(state.currentPath) }
                                if (state.searchQuery.isNotBlank()) {
                                    MenuText(R.string.browser_search_storage) { menu = null; onSearchStorage(state.searchQuery) }
                                }
                            }
                        },
                    )
                }
                PathBreadcrumb(Modifier.fillMaxWidth(), state.currentPath) { viewModel.navigateTo(it) }
                if (showSearch && searchMode.value == SearchBarMode.COMPACT || searchMode.value == SearchBarMode.TOP) {
                    BrowserFilterControls(state.searchQuery, { viewModel.setSearchQuery(it) }, { viewModel.setSearchQuery("") },
                        state.fileTypeFilter, { viewModel.setFileTypeFilter(it) })
                }
                (progress as? RunningTransfer)?.let { running ->
                    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        LinearProgressIndicator(Modifier.weight(1f).testTag("transfer-progress"))
                        if (running.cancellable) {
                            TextButton(enabled = !running.cancelling, onClick = { viewModel.cancelOperation() }) { Text(stringResource(R.string.cancel)) }
                        }
                    }
                }
                operationResult?.let { result ->
                    OperationResultContent(result, onDismiss = { viewModel.dismissOperationResult() })
                }
            }
        },
        bottomBar = {
            Column {
            if (searchMode.value == SearchBarMode.BOTTOM) {
                BrowserSearchField(viewModel, browseState, rememberUpdatedState(selection.toList()))
            }
            if (clipboard.isNotEmpty()) {
                BottomAppBar(containerColor = MaterialTheme.colorScheme.secondaryContainer) {
                    BottomAppBarContent(clipboardState, clipboardMode, viewModel, progress as? RunningTransfer)(this)
                }
            }
            }
        },
        floatingActionButton = {
            if (selection.isEmpty()) {
                Box {
                    FloatingActionButton(onClick = { menu = "create" }) { Icon(Icons.Filled.Add, stringResource(R.string.cd_create)) }
                    DropdownMenu(expanded = menu == "create", onDismissRequest = { menu = null }) {
                        MenuText(R.string.browser_new_folder) { menu = null; nameRequest = NameRequest(0, "", null) }
                        MenuText(R.string.browser_new_file) { menu = null; nameRequest = NameRequest(1, "", null) }
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isLoading,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            val files = state.visibleFiles
            val onClick: (FileItem) -> Unit = { item ->
                when {
                    selection.isNotEmpty() -> viewModel.setSelectedPaths(toggle(selection, item.path))
                    item.isDirectory -> viewModel.openDirectory(item.path)
                    // A file of a root or Shizuku session opens in the root text editor.
                    state.source == FileSource.ROOT || state.source == FileSource.SHIZUKU -> viewModel.startRename(item)
                    else -> openItem(viewModel, item, false, context, snackbar, scope)
                }
            }
            val onLongClick: (FileItem) -> Unit = { item -> viewModel.setSelectedPaths(toggle(selection, item.path)) }
            when {
                state.error != null && files.isEmpty() -> Column(Modifier.fillMaxSize().padding(24.dp)) {
                    Text(state.error!!.asString())
                    TextButton(onClick = { viewModel.refresh() }) { Text(stringResource(R.string.retry)) }
                }
                files.isEmpty() && !state.isLoading -> Column(Modifier.fillMaxSize().padding(24.dp)) {
                    Text(stringResource(if (state.files.isEmpty()) R.string.folder_empty else R.string.no_results))
                }
                state.viewMode == ViewMode.GRID -> LazyVerticalGrid(GridCells.Adaptive(100.dp), Modifier.fillMaxSize().testTag("browser-grid")) {
                    items(files, key = { it.path }) { item ->
                        Column(
                            Modifier
                                .padding(4.dp)
                                .combinedClickable(onClick = { onClick(item) }, onLongClick = { onLongClick(item) })
                                .padding(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Icon(if (item.isDirectory) Icons.Filled.Folder else Icons.AutoMirrored.Filled.InsertDriveFile, null,
                                Modifier.size(48.dp), tint = if (item.path in selection) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
                            Text(item.name, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                else -> LazyColumn(Modifier.fillMaxSize().testTag("browser-list")) {
                    items(files, key = { it.path }) { item ->
                        FileListItem(
                            file = item,
                            selected = item.path in selection,
                            isFolder = item.isDirectory,
                            onClick = { onClick(item) },
                            onLongClick = { onLongClick(item) },
                            compact = state.viewMode == ViewMode.COMPACT,
                            selectionMode = selection.isNotEmpty(),
                        )
                    }
                }
            }
            if (state.isLoading && files.isEmpty()) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }

    conflict?.let { request ->
        TransferConflictDialog(request) { response -> request.response.complete(response) }
    }
    nameRequest?.let { request ->
        NameDialog(request, onDismiss = { nameRequest = null }) { name ->
            nameRequest = null
            when (request.kind) {
                0 -> viewModel.createFolder(name)
                1 -> viewModel.createFile(name)
                3 -> compressToZip(viewModel, selection.toList(), name)
                else -> request.target?.let { viewModel.renameFile(it.path, name) }
            }
            if (request.kind == 2) viewModel.clearSelection()
        }
    }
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
    deleteTargets?.let { paths ->
        AlertDialog(
            onDismissRequest = { deleteTargets = null },
            confirmButton = {
                TextButton(onClick = { deleteTargets = null; viewModel.deleteFiles(paths, false); viewModel.clearSelection() }) {
                    Text(stringResource(R.string.browser_move_to_trash))
                }
            },
            dismissButton = {
                Row {
                    TextButton(onClick = { deleteTargets = null }) { Text(stringResource(R.string.cancel)) }
                    TextButton(onClick = { deleteTargets = null; viewModel.deleteFiles(paths, true); viewModel.clearSelection() }) {
                        Text(stringResource(R.string.cd_delete_permanently))
                    }
                }
            },
            title = { Text(stringResource(R.string.delete)) },
            text = { Text(stringResource(R.string.browser_delete_question, paths.size)) },
        )
    }
    detailsItem?.let { item ->
        FileDetailsSheet(item) { detailsItem = null }
    }
    RootTextEditorHost(viewModel)
}

/** Back of the browser: leaves the folder for its parent, or the screen at the top folder. */
internal fun navigateUpOrLeave(focusManager: FocusManager, viewModel: BrowserViewModel, onBack: () -> Unit) {
    focusManager.clearFocus()
    if (!viewModel.navigateUp()) onBack()
}

private fun toggle(selection: Set<String>, path: String): Set<String> =
    if (path in selection) selection - path else selection + path

/**
 * Opens a local file in the app the system picks for its type, or, with [chooser], through the
 * system chooser ("Open with"). A missing app or any other failure is shown in the snackbar.
 */
private fun openItem(viewModel: BrowserViewModel, item: FileItem, chooser: Boolean, context: android.content.Context, snackbar: SnackbarHostState, scope: kotlinx.coroutines.CoroutineScope) {
    // A WebDAV file is played from the server through the playback provider, not downloaded first.
    if (item.source == com.zenletor.data.model.FileSource.WEBDAV) {
        val unresolved = mutableStateOf<FileItem?>(null)
        scope.launch {
            shareFile(viewModel, item, context::startActivity, chooser, context, false, snackbar,
                context.getString(R.string.error_no_app_to_open), context.getString(R.string.error_cannot_open_file), unresolved)
            if (unresolved.value != null) snackbar.showSnackbar(context.getString(R.string.error_cannot_open_file))
        }
        return
    }
    launchIntent(context, snackbar, scope) {
        val view = StorageUtils.createWebDavIntent(fileUri(context, item), item)
        if (chooser) Intent.createChooser(view, context.getString(R.string.menu_open_with)) else view
    }
}

/** Shares the selected local files (ACTION_SEND, or ACTION_SEND_MULTIPLE for several) through the chooser. */
private fun shareItems(items: List<FileItem>, context: android.content.Context, snackbar: SnackbarHostState, scope: kotlinx.coroutines.CoroutineScope) {
    launchIntent(context, snackbar, scope) {
        val uris = ArrayList(items.map { fileUri(context, it) })
        val send = if (uris.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        send.setType(items.map { it.mimeType }.distinct().singleOrNull() ?: "*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        Intent.createChooser(send, context.getString(R.string.menu_share))
    }
}

private fun fileUri(context: android.content.Context, item: FileItem): android.net.Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", java.io.File(item.path))

private fun launchIntent(context: android.content.Context, snackbar: SnackbarHostState, scope: kotlinx.coroutines.CoroutineScope, build: () -> Intent) {
    try {
        context.startActivity(build())
    } catch (e: Exception) {
        val text = context.getString(if (e is ActivityNotFoundException) R.string.error_no_app_to_open else R.string.error_cannot_open_file)
        scope.launch { snackbar.showSnackbar(text) }
    }
}

@Composable
private fun MenuText(labelRes: Int, selected: Boolean = false, onClick: () -> Unit) =
    MenuText(stringResource(labelRes), selected, onClick)

@Composable
private fun MenuText(label: String, selected: Boolean = false, onClick: () -> Unit) {
    DropdownMenuItem(text = { Text(if (selected) "✓ $label" else label) }, onClick = onClick)
}

@Composable
private fun NameDialog(request: NameRequest, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    var name by remember(request) { mutableStateOf(request.initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(name) }) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = {
            Text(stringResource(when (request.kind) {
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
    val normalized = viewModel.resolveLocation(name) ?: return
    when {
        '\\' in normalized -> viewModel.showMessage(app.ui.text.ResourceText(R.string.archive_name_backslash))
        app.archive.ArchiveProvider.fromFileName(normalized) != app.archive.ArchiveProvider.ZIP ->
            viewModel.showMessage(app.ui.text.ResourceText(R.string.archive_name_not_zip))
        else -> {
            val state = viewModel.browseStateFlow.value
            val files = state.files.filter { it.path in paths.toSet() }
            if (files.isEmpty()) return
            val progress = app.browse.TransferProgressHandler(viewModel, app.browse.TransferOptions(), R.string.progress_compress_title)
            val operation = browse.ZipArchiveOperation(viewModel.currentFileSystem, files, state.currentPath, normalized, progress, true, viewModel)
            viewModel.startOperation(R.string.progress_compress_title, R.string.action_compress, R.string.compress_failed) { operation() }
        }
    }
}

/** Extracts the archive [item] into the current folder, then shows what was extracted or skipped. */
private fun extractHere(viewModel: BrowserViewModel, item: FileItem) {
    val state = viewModel.browseStateFlow.value
    val progress = app.browse.TransferProgressHandler(viewModel, app.browse.TransferOptions(), R.string.menu_extract_here)
    viewModel.startOperation(R.string.menu_extract_here, R.string.menu_extract_here) {
        app.browse.showExtractionResult(viewModel.currentFileSystem, item, state.currentPath, kotlin.jvm.internal.Ref.ObjectRef(), progress, viewModel, true)
    }
}
