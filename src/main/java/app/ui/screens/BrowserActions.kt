package app.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material3.DropdownMenuItem
import app.browse.BrowserViewModel
import app.browse.DeleteMode
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R
import com.zenletor.data.model.FileTypeFilter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.lifecycle.viewModelScope
import app.browse.FileScanViewModel
import app.browse.RequestFilePermissionJob
import app.browse.resolveOpenedFile
import app.browse.StorageViewModel
import app.index.BrowseParams
import app.storage.StorageUtils
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The browser screen's search field and type filter chips, as BrowserFilterControls and BrowserSearchField call them. */
object BrowserActions {

    // ── Menus and dialogs of the browser's top bar (BrowseActionCallback, BrowseActionHandler, DeleteAction) ──

    @JvmStatic
    fun setMenuExpanded(state: MutableState<Boolean>, expanded: Boolean) {
        state.value = expanded
    }

    @JvmStatic
    fun setActionsMenuVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    @JvmStatic
    fun setOverflowMenuVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    /** A confirmed delete: the dialog closes, then [targets] go to the trash or for good; a selection is cleared. */
    @JvmStatic
    fun performDelete(viewModel: BrowserViewModel, targets: FileActionTargets, pendingDelete: MutableState<FileActionTargets?>, mode: DeleteMode) {
        pendingDelete.value = null
        @Suppress("UNCHECKED_CAST")
        viewModel.deleteFiles(targets.paths as List<String>, mode == DeleteMode.PERMANENT)
        if (targets.fromSelection) viewModel.clearSelection()
    }

    /**
     * The menu entries of one folder: add or remove its bookmark ([isSelected]: bookmarked; [isFavorite]: the
     * bookmark entry is enabled), put a shortcut to it on the home screen, copy its path.
     */
    @Composable
    operator fun invoke(isSelected: Boolean, isFavorite: Boolean, onPrimaryAction: () -> Unit, onSecondaryAction: () -> Unit, onTertiaryAction: () -> Unit) {
        DropdownMenuItem(
            text = { Text(stringResource(if (isSelected) R.string.menu_remove_bookmark else R.string.browser_bookmark)) },
            onClick = onPrimaryAction,
            enabled = isFavorite,
        )
        DropdownMenuItem(text = { Text(stringResource(R.string.menu_pin_shortcut)) }, onClick = onSecondaryAction)
        DropdownMenuItem(text = { Text(stringResource(R.string.menu_copy_path)) }, onClick = onTertiaryAction)
    }

    /** The folder search field; [onClear] (when given) empties a non-empty query. */
    @Composable
    fun SearchField(query: String, onQueryChange: (String) -> Unit, modifier: Modifier = Modifier, onClear: (() -> Unit)? = null) {
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = modifier.testTag("browser-search"),
            singleLine = true,
            label = { Text(stringResource(R.string.search)) },
            leadingIcon = { Icon(Icons.Filled.Search, null) },
            trailingIcon = if (onClear != null && query.isNotEmpty()) {
                { IconButton(onClick = onClear) { Icon(Icons.Filled.Close, stringResource(R.string.cd_close)) } }
            } else null,
        )
    }

    /** One chip per file type; the [current] one is selected. */
    @Composable
    fun FilterChips(current: FileTypeFilter, onChange: (FileTypeFilter) -> Unit, modifier: Modifier = Modifier, padding: PaddingValues) {
        Row(modifier.horizontalScroll(rememberScrollState()).padding(padding), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            FileTypeFilter.entries.forEach { filter ->
                FilterChip(selected = current == filter, onClick = { onChange(filter) }, label = { Text(stringResource(filter.labelRes)) })
            }
        }
    }

    // ── The file list's item and selection handlers (FileItemClickAction, FileItemSelectAction, PathNavigationAction, ...) ──

    @JvmStatic
    fun setExpanded(state: MutableState<Boolean>, expanded: Boolean) {
        state.value = expanded
    }

    @JvmStatic
    fun setFlag(state: MutableState<*>, value: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val target = state as MutableState<Any?>
        // A Boolean flag takes the value; the state of a dialog's item closes it (null) with false.
        if (target.value is Boolean) target.value = value else if (!value) target.value = null
    }

    @JvmStatic
    fun setLoading(state: MutableState<Boolean>, loading: Boolean) {
        state.value = loading
    }

    @JvmStatic
    fun setItemDialogVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    @JvmStatic
    fun setFolderDialogVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    /** Adds [path] to the selection, or takes it out, with a long-press haptic. */
    @JvmStatic
    fun toggleSelection(haptics: HapticFeedback, viewModel: BrowserViewModel, browseState: State<BrowseState>, path: String) {
        performLongPress(haptics)
        val selected = browseState.value.selectedPaths
        viewModel.setSelectedPaths(if (path in selected) selected - path else selected + path)
    }

    @JvmStatic
    fun performLongPress(haptics: HapticFeedback) = haptics.performHapticFeedback(HapticFeedbackType.LongPress)

    /** A pick in a chooser: a folder opens, a file goes to [onChosen]. */
    @JvmStatic
    fun chooseFileItem(
        viewModel: BrowserViewModel, chooserState: State<*>, focusManager: FocusManager, selectedItem: MutableState<*>,
        scope: CoroutineScope, onChosen: (FileItem) -> Unit, context: Context, snackbarHostState: SnackbarHostState,
        title: String, message: String, pendingRename: MutableState<*>, item: FileItem,
    ) {
        focusManager.clearFocus(true)
        if (item.isDirectory) viewModel.openDirectory(item.path) else onChosen(item)
    }

    /**
     * Opens the file [item] in the app the system picks for its type; [noAppMessage] or
     * [errorMessage] shows when it fails.
     */
    @JvmStatic
    fun openFileItem(
        scope: CoroutineScope, context: Context, unresolved: MutableState<FileItem?>,
        snackbarHostState: SnackbarHostState, chooserTitle: String, noAppMessage: String, errorMessage: String, item: FileItem,
    ) {
        StorageUtils.openFile(context, item).onFailure { error ->
            scope.launch(block = FileSnackbarCoroutine(snackbarHostState, item, context, if (error is ActivityNotFoundException) noAppMessage else errorMessage))
        }
    }

    /** Deletes the item at [path] (to the trash when it is on), then says so in the snackbar. */
    @JvmStatic
    fun confirmDelete(viewModel: BrowserViewModel, scope: CoroutineScope, browseState: State<*>, dialogTitle: String, snackbarHostState: SnackbarHostState, dialogMessage: String, path: String) {
        viewModel.deleteFiles(listOf(path), false)
        scope.launch { snackbarHostState.showSnackbar(dialogMessage) }
    }

    /** Puts a shortcut to the folder [path] on the home screen and says how it went. */
    @JvmStatic
    fun handlePathAction(viewModel: BrowserViewModel, scope: CoroutineScope, state: State<*>, successMessage: String, snackbarHostState: SnackbarHostState, failureMessage: String, path: String) {
        launchPin(scope, ConnectionTestSnackbarJob(snackbarHostState, successMessage, failureMessage, viewModel.appContext(), path))
    }

    /** Ends a search: the query field closes; with [clear] the bar is hidden too. */
    @JvmStatic
    fun updateSearch(search: String, query: State<String>, visible: MutableState<Boolean>, items: List<FileItem>, clear: Boolean) {
        if (clear) visible.value = false
    }

    /** The query the last storage search ran with (ApplySelectionAction runs it again). */
    @JvmStatic
    fun submittedQuery(viewModel: FileScanViewModel): String = viewModel.state.value.submittedQuery

    /** Pins the folder shortcut of [job] in [scope] (LaunchFileAction, LaunchBrowseAction). */
    @JvmStatic
    fun launchPin(scope: CoroutineScope, job: ConnectionTestSnackbarJob): Job = scope.launch { job.run() }

    /**
     * Shares the selected files [items] (the selection's Share, StreamCopyTask kind 1), local ones through
     * the file provider and WebDAV ones through the playback provider: ACTION_SEND for one, ACTION_SEND_MULTIPLE for several, through the system chooser titled [title] when
     * [chooser]. A missing app or any other failure is shown in the snackbar.
     */
    @JvmStatic
    fun downloadItems(context: Context, viewModel: BrowserViewModel, scope: CoroutineScope, snackbarHostState: SnackbarHostState, title: String, items: List<FileItem>, chooser: Boolean) {
        scope.launch {
            try {
                // A WebDAV file is shared through the playback provider, which streams it from the server.
                val uris = ArrayList(items.map { item ->
                    if (item.source == FileSource.WEBDAV) viewModel.resolveOpenedFile(item).getOrThrow().uri
                    else FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(item.path))
                })
                val send = if (uris.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
                else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                send.setType(items.map { it.mimeType }.distinct().singleOrNull() ?: "*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(if (chooser) Intent.createChooser(send, title) else send)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                snackbarHostState.showSnackbar(context.getString(if (e is ActivityNotFoundException) R.string.error_no_app_to_open else R.string.error_cannot_open_file))
            }
        }
    }

    /** Starts the category scan of [params] in the view model's scope (PermissionScanAction). */
    @JvmStatic
    fun launchScan(viewModel: StorageViewModel, params: BrowseParams, includeHidden: Boolean): Job =
        viewModel.viewModelScope.launch { RequestFilePermissionJob(viewModel, params, includeHidden).run() }
}
