/*
 * Draws one lazy-list row per index. It picks the FileItem, derives layout, selection and focus
 * flags from the browse state and pending path, and hands them to FileListItem with remembered
 * click and select actions. Outside selection mode it also builds a FileItemRowContent as the
 * row's menu slot. That slot shares pendingPathState, so expanding one row's menu changes which
 * row is current. Constructor values are forwarded by position, so for example listFilter becomes
 * the row's itemSize and searchState its itemModified.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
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
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.ViewMode
import app.ui.components.FileListItem
import app.ui.components.ListState
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import kotlinx.coroutines.CoroutineScope

class FileListItemsContent(
    private val files: List<FileItem>,
    private val hasFocusTarget: Boolean,
    private val focusedPath: String?,
    private val focusRequester: FocusRequester,
    private val isSelecting: Boolean,
    private val selectionState: RunningTransfer?,
    private val browseState: State<BrowseState>,
    private val haptics: HapticFeedback,
    private val itemActions: BrowserViewModel,
    private val isMultiSelect: Boolean,
    private val focusSettings: State<Boolean>,
    private val focusManager: FocusManager,
    private val fileActions: CoroutineScope,
    private val onFileClick: (FileItem) -> Unit,
    private val context: Context,
    private val listTitle: String,
    private val listSubtitle: String,
    private val listSortKey: String,
    private val viewModeSetting: ListState,
    private val pendingPathState: MutableState<String?>,
    private val listFilter: String,
    private val searchState: MutableState<Boolean>,
    private val searchQuery: String,
    private val scrollState: MutableState<String?>,
    private val layoutState: State<List<Bookmark>>,
    private val labelPrefix: String,
    private val labelSuffix: String,
    private val labelText: String,
    private val labelHint: String,
    private val onRowAction: (FileItem) -> Unit,
    private val rowContent: @Composable () -> Unit,
    private val snackbarState: SnackbarHostState,
    private val dialogVisible: MutableState<Boolean>,
    private val menuVisible: MutableState<Boolean>,
    private val sheetVisible: MutableState<Boolean>,
    private val selectionVisible: MutableState<Boolean>,
    private val detailsVisible: MutableState<FileItem?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(items: LazyItemScope, index: Int) {
        // The index must be within the files list. An out-of-range index throws instead of drawing
        // an empty row.
        val item = files[index]
        // Only a row whose path equals focusedPath, and only when a focus target exists, attaches
        // the requester. For example, with focusedPath "/x", only the "/x" row gets it; every
        // other row gets a plain Modifier.
        val focusModifier = if (hasFocusTarget && item.path == focusedPath) Modifier.focusRequester(focusRequester) else Modifier
        val isCompact = browseState.value.viewMode == ViewMode.COMPACT
        // Selection is by path, so two items sharing a path show the same selected state.
        val isSelected = browseState.value.selectedPaths.contains(item.path)
        // In selection mode no row is shown as focused, even when its path matches the pending
        // path.
        val isFocused = !isSelecting && pendingPathState.value == item.path
        // The row menu is only offered outside selection mode.
        val rowContentSlot: (@Composable () -> Unit)? = if (isSelecting) null else FileItemRowContent(item, pendingPathState, isMultiSelect, selectionState, fileActions, itemActions, onFileClick, context, listTitle, listSubtitle, listFilter, searchState, browseState, searchQuery, scrollState, layoutState, labelPrefix, labelSuffix, labelText, labelHint, onRowAction, rowContent, snackbarState, dialogVisible, menuVisible, sheetVisible).let { row -> @Composable { row() } }
        // The click action is kept across recompositions and rebuilt only when a listed key
        // changes. A constant 0 is passed as its final argument.
        val onClick = remember(isSelecting, browseState, haptics, itemActions, item, isMultiSelect, focusSettings, focusManager, fileActions, onFileClick, context, listTitle, listSubtitle, listSortKey) { FileItemClickAction(isSelecting, item, isMultiSelect, itemActions, haptics, browseState, focusSettings, focusManager, selectionVisible, fileActions, onFileClick, context, snackbarState, listTitle, listSubtitle, dialogVisible, detailsVisible, listSortKey, 0) }
        // The select action is bound to this item and likewise takes a constant 0 as its last
        // argument.
        val onSelect = remember(browseState, haptics, itemActions, item) { FileItemSelectAction(item, haptics, itemActions, browseState, 0) }
        // The casts check at runtime only that each action implements a zero-argument function
        // type, not its Unit return type, hence the suppression. The ninth argument is true only
        // when there is no focus target and no RunningTransfer.
        @Suppress("UNCHECKED_CAST")
        FileListItem(item, isSelected, isSelecting, onClick as () -> Unit, onSelect as () -> Unit, focusModifier, isCompact, hasFocusTarget, !hasFocusTarget && selectionState == null, rowContentSlot, isFocused, viewModeSetting)
    }
}
