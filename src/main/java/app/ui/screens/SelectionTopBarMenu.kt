/*
 * Builds the entries of the selection's overflow menu. DropdownMenuContent adds the single-item
 * entries and copy or cut, then asks fileMenuModel which row-menu entries fit the selection and
 * passes that model to BrowserFileRowMenuContent. Each chosen entry goes to one of three places: a
 * view model call, one of its own callbacks, or back to the screen through onDismiss. Most entries
 * then close the menu through menuExpanded or clear the selection, so the bar leaves selection
 * mode once an action runs.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.browse.BrowserViewModel
import app.browse.PendingTask
import app.browse.addBookmark
import app.cache.pending.StreamCopyTask
import app.files.FileOperations
import com.zenletor.R
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.isNetwork
import kotlinx.coroutines.launch
import browser.BrowserMenuItem as MenuAction

/**
 * The selection's overflow menu (BrowserTopBarActions opens it): duplicate and open for one item,
 * copy and cut when the bar does not show them (selection.overflowActions), the entries of
 * [fileMenuModel], and select all. Open and open-with go to [onAction] (the item and whether to
 * ask with the chooser); rename puts the single path into [showRenameDialog]. The entries that
 * need the screen's own dialogs are handed to [onDismiss]: extract (OPEN_FOLDER), download and
 * compress (ARCHIVE) as their BrowserMenuItem, a ringtone pick as its type (Int).
 */
@Composable
fun ColumnScope.DropdownMenuContent(
    selectedFiles: List<FileItem>,
    selectedKeys: Set<String>,
    listState: MutableState<Any?>,
    browseState: State<BrowseState>,
    folderTitle: String,
    viewModel: BrowserViewModel,
    selection: SelectionToolbarModel,
    fileOperations: FileOperations,
    onNavigate: (Any?) -> Unit,
    context: Context,
    rootPath: String,
    emptyMessage: String,
    pendingTask: PendingTask?,
    layoutState: State<Any?>,
    titleText: String,
    subtitleText: String,
    hintText: String,
    errorText: String,
    onDismiss: (Any?) -> Unit,
    menuExpanded: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    onAction: (FileItem, Boolean) -> Unit,
    showRenameDialog: MutableState<String?>,
    pendingDelete: MutableState<Any?>,
    pendingRename: MutableState<Any?>,
) {
    // singleOrNull is null both for an empty selection and for two or more items, so duplicate and
    // open appear only for exactly one.
    val single = selectedFiles.singleOrNull()
    if (single != null) {
        MenuText(R.string.browser_duplicate) { menuExpanded.value = false; viewModel.duplicateFile(single.path); viewModel.clearSelection() }
        if (!single.isDirectory) {
            MenuText(R.string.browser_open) { menuExpanded.value = false; onAction(single, false) }
        }
    }
    // Copy and cut build the same BrowseActionCallback and differ only in its last argument.
    if (MenuAction.COPY in selection.overflowActions) {
        MenuText(R.string.menu_copy) { BrowseActionCallback(viewModel, browseState, menuExpanded, 1).invoke() }
    }
    if (MenuAction.CUT in selection.overflowActions) {
        MenuText(R.string.menu_cut) { BrowseActionCallback(viewModel, browseState, menuExpanded, 2).invoke() }
    }
    // Bookmark, pin and copy path act on the first selected item even when several are selected.
    selectedFiles.firstOrNull()?.let { first ->
        val bookmarks by viewModel.bookmarks.collectAsState()
        // A bookmark matches only when both path and source are equal, so the same path on another
        // source counts as not bookmarked; isSelected and the primary action's toggle follow this
        // match.
        val bookmark = bookmarks.firstOrNull { it.path == first.path && it.source == first.source }
        val clipboardManager = LocalClipboardManager.current
        // Both messages are resolved here because stringResource is composable and cannot be
        // called from the pin callback.
        val pinnedText = stringResource(R.string.shortcut_pinned)
        val pinFailedText = stringResource(R.string.shortcut_pin_failed)
        // The primary action removes the matching bookmark or launches addBookmark on
        // fileOperations, then clears the selection without waiting for the add; the name, path
        // and source come from first, which the lambda holds.
        BrowserFileRowMenuContent(
            model = fileMenuModel(selectedFiles, browseState.value.source.isNetwork()),
            onOpenFile = { menuExpanded.value = it },
            onAction = { action ->
                when (action) {
                    BrowserMenuItem.RENAME -> showRenameDialog.value = first.path
                    // Hide and show share one call; fileMenuModel picks which of the two is listed
                    // from the name's leading dot.
                    BrowserMenuItem.HIDE, BrowserMenuItem.SHOW -> { viewModel.applyLocalVisibility(first.path); viewModel.clearSelection() }
                    BrowserMenuItem.OPEN -> onAction(first, true)
                    BrowserMenuItem.INFO -> BrowseActionHandler(viewModel, menuExpanded, 0).invoke()
                    BrowserMenuItem.OPEN_FOLDER, BrowserMenuItem.DOWNLOAD, BrowserMenuItem.ARCHIVE -> onDismiss(action)
                    // Share hands over the whole selection, not only the first item; fileMenuModel
                    // offers it only when no directory is selected.
                    BrowserMenuItem.SHARE -> StreamCopyTask(selectedFiles, context, viewModel, fileOperations, snackbarHostState, context.getString(R.string.menu_share), 1).invoke()
                    else -> Unit
                }
            },
            isSelected = bookmark != null,
            isFavorite = true,
            onPrimaryAction = {
                if (bookmark != null) viewModel.removeBookmark(bookmark)
                else fileOperations.launch { viewModel.addBookmark(first.name, first.path, first.source) }
                viewModel.clearSelection()
            },
            onSecondaryAction = { LaunchBrowseAction(first, menuExpanded, fileOperations, snackbarHostState, pinnedText, pinFailedText, context).invoke() },
            onTertiaryAction = { clipboardManager.setText(AnnotatedString(first.path)) },
            file = first,
            onDetails = { _, type -> onDismiss(type) },
        ).invoke(this)
    }
    MenuText(R.string.browser_select_all) { BrowseActionHandler(viewModel, menuExpanded, 1).invoke() }
}

/**
 * The entries of the selection's menu: for one item rename, hide or unhide, open with, the audio
 * tones, the folder entries, details and extract; then download (remote), compress and share (files only).
 */
private fun fileMenuModel(items: List<FileItem>, remote: Boolean): BrowserMenuModel {
    val single = items.singleOrNull()
    // The order of the add calls is the menu order. Example: one local audio file song.mp3 gives
    // rename, hide, open, details, info, extract only if ArchiveProvider knows the name, then
    // compress and share; a folder plus a file on a remote source give download and compress only.
    return BrowserMenuModel(buildList {
        if (single != null) {
            add(BrowserMenuItem.RENAME)
            add(if (single.name.startsWith(".")) BrowserMenuItem.SHOW else BrowserMenuItem.HIDE)
            if (!single.isDirectory) add(BrowserMenuItem.OPEN)
            if (!single.isDirectory && single.isAudio) add(BrowserMenuItem.DETAILS)
            if (single.isDirectory) add(BrowserMenuItem.FLAG)
            add(BrowserMenuItem.INFO)
            // Extract is offered only when ArchiveProvider.fromFileName returns a provider for the
            // name.
            if (!single.isDirectory && app.archive.ArchiveProvider.fromFileName(single.name) != null) add(BrowserMenuItem.OPEN_FOLDER)
        }
        if (remote) add(BrowserMenuItem.DOWNLOAD)
        add(BrowserMenuItem.ARCHIVE)
        // One folder anywhere in the selection removes share.
        if (items.none { it.isDirectory }) add(BrowserMenuItem.SHARE)
    })
}
