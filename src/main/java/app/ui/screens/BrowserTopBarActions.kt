/*
 * Renders the top-bar actions for a browser selection: one icon button for each primary action in
 * selection.primaryActions, then an overflow button with a dropdown menu. Each click builds a
 * small action object and invokes it at once. Copy and cut go to SelectedFilesAction with the view
 * model and browse state. Rename and delete go to SelectionStateAction, which writes to a dialog
 * state. Share goes to StreamCopyTask. The menuExpanded state is shared by the overflow button,
 * the menu's dismiss handler and DropdownMenuContent, and every icon button here is disabled while
 * pendingTask is non-null.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DriveFileRenameOutline
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import browser.BrowserMenuItem as MenuAction
import com.zenletor.R
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import app.browse.BrowserViewModel
import app.browse.PendingTask
import app.cache.pending.StreamCopyTask
import app.files.FileOperations
import app.ui.components.FlagSetterAction

@Composable
fun RowScope.BrowserTopBarActions(
    selection: SelectionToolbarModel,
    viewModel: BrowserViewModel,
    browseState: State<BrowseState>,
    pendingTask: PendingTask?,
    context: Context,
    fileOperations: FileOperations,
    shareText: String,
    selectedFiles: List<FileItem>,
    showDeleteDialog: MutableState<FileActionTargets?>,
    showRenameDialog: MutableState<String?>,
    snackbarHostState: SnackbarHostState,
    menuExpanded: MutableState<Boolean>,
    selectedKeys: Set<String>,
    listState: MutableState<Any?>,
    folderTitle: String,
    onNavigate: (Any?) -> Unit,
    rootPath: String,
    emptyMessage: String,
    layoutState: State<Any?>,
    titleText: String,
    subtitleText: String,
    hintText: String,
    errorText: String,
    onDismiss: (Any?) -> Unit,
    onAction: (FileItem, Boolean) -> Unit,
    pendingDelete: MutableState<Any?>,
    pendingRename: MutableState<Any?>
) {
    // Buttons always appear in this fixed order, whatever the order inside primaryActions, and an
    // action not in the set gets no button.
    if (MenuAction.COPY in selection.primaryActions) {
        // The action object is created inside the click lambda, so a new one is built on each
        // click and is handed the browseState holder rather than a snapshot of its value.
        IconButton(
            onClick = { SelectedFilesAction(viewModel, browseState, 0).invoke() },
            enabled = pendingTask == null
        ) {
            Icon(Icons.Default.ContentCopy, stringResource(R.string.menu_copy))
        }
    }
    // Cut uses the same SelectedFilesAction as copy and differs only in the trailing code, 1
    // instead of 0.
    if (MenuAction.CUT in selection.primaryActions) {
        IconButton(
            onClick = { SelectedFilesAction(viewModel, browseState, 1).invoke() },
            enabled = pendingTask == null
        ) {
            Icon(Icons.Default.ContentCut, stringResource(R.string.menu_cut))
        }
    }
    // Rename and delete both use SelectionStateAction with browseState but target different
    // holders, showRenameDialog and showDeleteDialog, so their dialogs open through state changes
    // rather than direct calls.
    if (MenuAction.RENAME in selection.primaryActions) {
        IconButton(
            onClick = { SelectionStateAction(browseState, showRenameDialog, 0).invoke() },
            enabled = pendingTask == null
        ) {
            Icon(Icons.Default.DriveFileRenameOutline, stringResource(R.string.menu_rename))
        }
    }
    if (MenuAction.SHARE in selection.primaryActions) {
        // Unlike copy and cut, share is given the already-resolved selectedFiles list and reports
        // through the snackbar host.
        IconButton(
            onClick = { StreamCopyTask(
                selectedFiles,
                context,
                viewModel,
                fileOperations,
                snackbarHostState,
                shareText,
                1
            ).invoke() },
            enabled = pendingTask == null
        ) {
            Icon(Icons.Default.Share, stringResource(R.string.menu_share))
        }
    }
    if (MenuAction.DELETE in selection.primaryActions) {
        IconButton(
            onClick = { SelectionStateAction(browseState, showDeleteDialog, 1).invoke() },
            enabled = pendingTask == null
        ) {
            Icon(Icons.Default.Delete, stringResource(R.string.menu_delete))
        }
    }
    // Overflow button and its menu share a box so the menu anchors to the button
    Box {
        // Disabling this button during a pending task stops the menu from being opened, but a menu
        // already open stays shown, because its expanded flag reads menuExpanded directly.
        IconButton(
            onClick = { FlagSetterAction(menuExpanded, 26).invoke() },
            enabled = pendingTask == null
        ) {
            Icon(Icons.Default.MoreVert, stringResource(R.string.cd_more))
        }
        // Opening and dismissing pass different codes to FlagSetterAction on the same menuExpanded
        // holder.
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { FlagSetterAction(menuExpanded, 27).invoke() }
        ) {
            // The menu content receives the same menuExpanded, snackbar and dialog holders as the
            // toolbar, so its items act on this shared state.
            DropdownMenuContent(
                selectedFiles,
                selectedKeys,
                listState,
                browseState,
                folderTitle,
                viewModel,
                selection,
                fileOperations,
                onNavigate,
                context,
                rootPath,
                emptyMessage,
                pendingTask,
                layoutState,
                titleText,
                subtitleText,
                hintText,
                errorText,
                onDismiss,
                menuExpanded,
                snackbarHostState,
                onAction,
                showRenameDialog,
                pendingDelete,
                pendingRename
            )
        }
    }
}
