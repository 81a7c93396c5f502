/*
 * Renders the rows of a file's context menu from the ordered action list in a BrowserMenuModel,
 * turning each BrowserMenuItem into one menu entry. The class is itself a column-scoped composable
 * function, so an instance can be passed wherever ColumnScope content is expected. Apart from the
 * disabled ICON row, every callback built here first calls onOpenFile with false and then hands
 * control on. Most items go to onAction, DETAILS goes to onDetails, and FLAG goes to the three
 * flag callbacks.
 */
package app.ui.screens

import com.zenletor.R
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DriveFileRenameOutline
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.zenletor.data.model.FileItem

import app.compat.CompatHelpers.Companion.audioToneMenuItems

/**
 * Holds the model and callbacks as read-only properties read on every invocation, so showing
 * different values needs a new instance.
 */
class BrowserFileRowMenuContent(
    val model: BrowserMenuModel,
    val onOpenFile: (Boolean) -> Unit,
    val onAction: (BrowserMenuItem) -> Unit,
    val isSelected: Boolean,
    val isFavorite: Boolean,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
    val onTertiaryAction: () -> Unit,
    val file: FileItem,
    val onDetails: (FileItem, Int) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    /**
     * Rows appear in the order of model.actions. An empty list renders nothing, and an item listed
     * twice renders its row twice.
     */
    @Composable
    override fun invoke(
        columnScope: ColumnScope
    ) {
        model.actions.forEach { action ->
            when (action) {
                // remember keyed on onOpenFile, onAction and action keeps one click lambda across
                // recompositions and rebuilds it only when a key changes, so a parent passing
                // fresh callbacks gets a lambda that calls the fresh ones rather than a stale
                // capture.
                BrowserMenuItem.OPEN ->
                    MenuItemButton(
                        R.string.menu_open_with,
                        Icons.AutoMirrored.Filled.OpenInNew,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                // Same pattern as OPEN: onAction receives the item itself, here COPY, so one
                // handler can tell the entries apart.
                BrowserMenuItem.COPY ->
                    MenuItemButton(
                        R.string.menu_copy,
                        Icons.Filled.ContentCopy,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                BrowserMenuItem.CUT ->
                    MenuItemButton(
                        R.string.menu_cut,
                        Icons.Filled.ContentCut,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                BrowserMenuItem.DELETE ->
                    MenuItemButton(
                        R.string.menu_delete,
                        Icons.Filled.Delete,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                BrowserMenuItem.RENAME ->
                    MenuItemButton(
                        R.string.menu_rename,
                        Icons.Filled.DriveFileRenameOutline,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                BrowserMenuItem.SHARE ->
                    MenuItemButton(
                        R.string.menu_share,
                        Icons.Filled.Share,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                // The wrapper forwards the FileItem and Int from audioToneMenuItems unchanged
                // after onOpenFile(false). action is not a key because this lambda does not
                // capture it.
                BrowserMenuItem.DETAILS ->
                    audioToneMenuItems(
                        file,
                        remember(onOpenFile, onDetails) {
                            { item: FileItem, value: Int ->
                                onOpenFile(false)
                                onDetails(item, value)
                            }
                        },
                    )

                // isSelected and isFavorite pass straight through. Each of the three callbacks
                // gets its own remember keyed only on onOpenFile and that callback, so replacing
                // one callback rebuilds just its wrapper.
                BrowserMenuItem.FLAG ->
                    BrowserActions(
                        isSelected = isSelected,
                        isFavorite = isFavorite,
                        onPrimaryAction = remember(onOpenFile, onPrimaryAction) {
                            { onOpenFile(false); onPrimaryAction() }
                        },
                        onSecondaryAction = remember(onOpenFile, onSecondaryAction) {
                            { onOpenFile(false); onSecondaryAction() }
                        },
                        onTertiaryAction = remember(onOpenFile, onTertiaryAction) {
                            { onOpenFile(false); onTertiaryAction() }
                        },
                    )

                BrowserMenuItem.ARCHIVE ->
                    MenuItemButton(
                        R.string.menu_compress,
                        Icons.Filled.Archive,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                // OPEN_FOLDER is labelled with menu_extract_here and the FolderOpen icon, but
                // onAction still receives OPEN_FOLDER.
                BrowserMenuItem.OPEN_FOLDER ->
                    MenuItemButton(
                        R.string.menu_extract_here,
                        Icons.Filled.FolderOpen,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                BrowserMenuItem.DOWNLOAD ->
                    MenuItemButton(
                        R.string.menu_download,
                        Icons.Filled.Download,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                // The row is disabled and its onClick is a key-less remembered no-op created once,
                // so it only displays MenuItemIconContent for the file and never calls onOpenFile.
                BrowserMenuItem.ICON ->
                    DropdownMenuItem(
                        text = { MenuItemIconContent(file) },
                        onClick = remember { {} },
                        leadingIcon = MenuItemDefaults.leadingIcon,
                        enabled = false,
                    )

                // INFO reports through onAction with the menu_details label, separately from
                // DETAILS, which reports through onDetails.
                BrowserMenuItem.INFO ->
                    MenuItemButton(
                        R.string.menu_details,
                        Icons.Filled.Info,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                // HIDE and SHOW are distinct items, and which of them appears is decided only by
                // what model.actions contains.
                BrowserMenuItem.HIDE ->
                    MenuItemButton(
                        R.string.menu_hide,
                        Icons.Filled.VisibilityOff,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )

                BrowserMenuItem.SHOW ->
                    MenuItemButton(
                        R.string.menu_unhide,
                        Icons.Filled.Visibility,
                        remember(onOpenFile, onAction, action) { { onOpenFile(false); onAction(action) } },
                    )
            }
        }
    }
}
