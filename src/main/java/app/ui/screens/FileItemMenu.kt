package app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.core.content.FileProvider
import app.archive.ArchiveProvider
import app.browse.BrowserViewModel
import app.browse.TransferOptions
import app.browse.TransferProgressHandler
import app.browse.addBookmark
import app.browse.showExtractionResult
import com.zenletor.R
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.isNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The menu button at the end of a file row (FileItemRowContent) and its menu, open while
 * [expanded]: the entries of [rowMenuModel] for [item], then [extraEntries]. [pickOnly] (a folder
 * chooser) leaves only the details; [enabled] is false while a transfer runs. [onBookmarkToggle],
 * [onPinShortcut] and [onCopyPath] are a folder's own entries; [onTones] (when given) sets an audio
 * file as ringtone or alarm.
 */
@Composable
fun FileItemMenu(
    item: FileItem,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    pickOnly: Boolean,
    enabled: Boolean,
    isBookmarked: Boolean,
    onAction: (BrowserMenuItem) -> Unit,
    onBookmarkToggle: () -> Unit,
    onPinShortcut: () -> Any?,
    onCopyPath: () -> Unit,
    extraEntries: @Composable () -> Unit,
    onTones: ((FileItem, Int) -> Unit)?,
) {
    Box {
        IconButton(onClick = { onExpandedChange(true) }, enabled = enabled) {
            Icon(Icons.Filled.MoreVert, stringResource(R.string.cd_file_menu, item.name))
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { onExpandedChange(false) }) {
            val model = if (pickOnly) BrowserMenuModel(listOf(BrowserMenuItem.INFO)) else rowMenuModel(item, onTones != null)
            BrowserFileRowMenuContent(model, onExpandedChange, onAction, isBookmarked, true, onBookmarkToggle, { onPinShortcut() }, onCopyPath, item, onTones ?: { _, _ -> }).invoke(this)
            extraEntries()
        }
    }
}

/** The entries of one file's menu, in the order BrowserFileRowMenuContent draws them. */
fun rowMenuModel(item: FileItem, withTones: Boolean): BrowserMenuModel =
    BrowserMenuModel(buildList {
        if (!item.isDirectory) add(BrowserMenuItem.OPEN)
        add(BrowserMenuItem.COPY)
        add(BrowserMenuItem.CUT)
        add(BrowserMenuItem.DELETE)
        add(BrowserMenuItem.RENAME)
        if (!item.isDirectory) add(BrowserMenuItem.SHARE)
        if (withTones && !item.isDirectory && item.isAudio) add(BrowserMenuItem.DETAILS)
        if (item.isDirectory) add(BrowserMenuItem.FLAG)
        add(BrowserMenuItem.ARCHIVE)
        if (!item.isDirectory && ArchiveProvider.fromFileName(item.name) != null) add(BrowserMenuItem.OPEN_FOLDER)
        if (item.source.isNetwork()) add(BrowserMenuItem.DOWNLOAD)
        add(BrowserMenuItem.INFO)
        add(if (item.name.startsWith(".")) BrowserMenuItem.SHOW else BrowserMenuItem.HIDE)
    })

/**
 * Runs an entry of one file's menu. Entries that need the screen's dialogs put the file's path in
 * [dialogTarget] and raise the dialog's flag: [renameRequest], [deleteRequest], [compressRequest],
 * [detailsRequest]; [onOpenWith] opens the file through "Open with". [noAppMessage] and
 * [errorMessage] tell why a share could not start.
 */
class FileActionHandler(
    private val item: FileItem,
    private val viewModel: BrowserViewModel,
    private val context: Context,
    private val scope: CoroutineScope,
    private val onOpenWith: (FileItem) -> Unit,
    private val snackbarState: SnackbarHostState,
    private val noAppMessage: String,
    private val errorMessage: String,
    private val renameRequest: MutableState<Boolean>,
    private val searchText: String,
    private val deleteRequest: MutableState<Boolean>,
    private val breadcrumb: String,
    private val browseState: State<BrowseState>,
    private val detailsRequest: MutableState<Boolean>,
    private val compressRequest: MutableState<Boolean>,
    private val dialogTarget: MutableState<String?>,
) : (BrowserMenuItem) -> Unit {
    override fun invoke(action: BrowserMenuItem) {
        val path = item.path
        when (action) {
            BrowserMenuItem.OPEN -> onOpenWith(item)
            BrowserMenuItem.COPY -> viewModel.copyFiles(listOf(path), false)
            BrowserMenuItem.CUT -> viewModel.cutFiles(listOf(path), false)
            BrowserMenuItem.DELETE -> request(deleteRequest)
            BrowserMenuItem.RENAME -> request(renameRequest)
            BrowserMenuItem.ARCHIVE -> request(compressRequest)
            BrowserMenuItem.INFO -> request(detailsRequest)
            BrowserMenuItem.HIDE, BrowserMenuItem.SHOW -> viewModel.applyLocalVisibility(path)
            BrowserMenuItem.DOWNLOAD -> viewModel.downloadToDevice(listOf(path), false)
            BrowserMenuItem.SHARE -> share()
            BrowserMenuItem.OPEN_FOLDER -> {
                val folder = browseState.value.currentPath
                val progress = TransferProgressHandler(viewModel, TransferOptions(), R.string.menu_extract_here)
                viewModel.startOperation(R.string.menu_extract_here, R.string.menu_extract_here) {
                    showExtractionResult(viewModel.currentFileSystem, item, folder, kotlin.jvm.internal.Ref.ObjectRef(), progress, viewModel, true)
                }
            }
            BrowserMenuItem.DETAILS, BrowserMenuItem.FLAG, BrowserMenuItem.ICON -> Unit
        }
    }

    private fun request(flag: MutableState<Boolean>) {
        dialogTarget.value = item.path
        flag.value = true
    }

    private fun share() {
        try {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", java.io.File(item.path))
            val send = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType(item.mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(send, context.getString(R.string.menu_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            scope.launch { snackbarState.showSnackbar(if (e is android.content.ActivityNotFoundException) noAppMessage else errorMessage) }
        }
    }
}

/**
 * A folder's bookmark entry: removes the local bookmark of [item] when there is one, else adds
 * one named after the folder; [addedMessage] tells that it was added.
 */
class ToggleBookmarkAction(
    private val item: FileItem,
    private val viewModel: BrowserViewModel,
    private val scope: CoroutineScope,
    private val bookmarks: State<List<Bookmark>>,
    private val addedMessage: String,
    private val snackbarState: SnackbarHostState,
    private val removedMessage: String,
) : () -> Unit {
    override fun invoke() {
        val existing = bookmarks.value.firstOrNull { it.path == item.path && it.source == item.source }
        if (existing != null) {
            viewModel.removeBookmark(existing)
            scope.launch { snackbarState.showSnackbar(removedMessage) }
        } else {
            scope.launch {
                viewModel.addBookmark(item.name, item.path, item.source)
                snackbarState.showSnackbar(addedMessage)
            }
        }
    }
}
