/*
 * Builds the browser screen's overflow dropdown entries from state and callbacks held as
 * constructor properties. The composable invoke receives a ColumnScope and adds a disconnect entry
 * only when the toolbar model's overflow actions contain DISCONNECT, and always adds one labelled
 * entry. When the browse state's source is LOCAL, it also adds an upload entry if an upload
 * callback exists, followed by the LocalMenuItems group. Each click handler is an action object
 * built inside remember, keyed on the values it captures, so it is rebuilt only when one of those
 * keys changes. The same dialogState is handed to every action.
 */
package app.ui.screens

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.browse.BrowserViewModel
import app.browse.PendingTask
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileSource
import com.zenletor.data.shizuku.DisconnectMenuAction

class BrowserMenuContent(
    val selection: BrowserToolbarModel,
    val pendingState: State<PendingTask?>,
    val viewModel: BrowserViewModel,
    val restoreAction: () -> Unit,
    val browseState: State<BrowseState>,
    val uploadAction: ((String) -> Unit)?,
    val isLocalSource: Boolean,
    val uploadTarget: PendingTask?,
    val sortState: State<BrowserSortState>,
    val currentPath: String,
    val sortOrder: CoroutineScope,
    val searchQuery: String,
    val context: Context,
    val downloadPath: String,
    val shareTarget: String,
    val deleteAction: (String) -> Unit,
    val dialogState: MutableState<Boolean>,
    val snackbarState: SnackbarHostState,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        // The toolbar model decides whether disconnect is offered, so this entry appears or
        // disappears as its overflow list changes.
        if (selection.overflowActions.contains(ToolbarAction.DISCONNECT)) {
            DropdownMenuItem(
                text = BrowserIcons.disconnectText,
                onClick = remember(pendingState, viewModel, restoreAction) {
                    DisconnectMenuAction(viewModel, restoreAction, dialogState, pendingState)
                },
                leadingIcon = BrowserIcons.disconnectIcon
            )
        }
        DropdownMenuItem(
            text = { BrowserMenuLabel(browseState, 1) },
            onClick = remember(viewModel, browseState) { ViewModelMenuAction(viewModel, browseState, dialogState, 3) },
        )
        // The remaining entries are only offered while browsing local storage.
        if (browseState.value.source == FileSource.LOCAL) {
            // The property is copied into a local so the null check and the remembered action both
            // see the same non-null function.
            val onUpload = uploadAction
            if (onUpload != null) {
                DropdownMenuItem(
                    text = BrowserIcons.uploadText,
                    onClick = remember(onUpload, browseState) { MenuCallbackAction(onUpload, dialogState, browseState, 0) },
                    leadingIcon = BrowserIcons.uploadIcon,
                )
            }
            // The second argument is true only while uploadTarget is null.
            LocalMenuItems(
                isLocalSource,
                uploadTarget == null,
                remember(sortState, viewModel, currentPath, sortOrder, searchQuery, browseState) {
                    ViewModelSnackbarAction(dialogState, browseState, viewModel, sortOrder, sortState, currentPath, snackbarState, searchQuery)
                },
                remember(sortOrder, context, downloadPath, shareTarget, browseState) {
                    ContextSnackbarAction(dialogState, browseState, sortOrder, snackbarState, downloadPath, shareTarget, context)
                },
                remember(deleteAction, browseState) {
                    // This uses the same wrapper as the upload entry, which passes 0 as its last
                    // argument, while this one passes 1.
                    MenuCallbackAction(deleteAction, dialogState, browseState, 1)
                },
            )
        }
    }
}
