/*
 * Renders the trailing menu for one file row and wires it to the list's shared state. Each call
 * works out whether this row is the expanded one from a single shared path, and whether the file
 * has a matching local bookmark. It then builds remembered handlers for file actions, bookmark
 * toggling, launching and long-press, all bound to this item. All of these go to FileItemMenu.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import kotlinx.coroutines.CoroutineScope

class FileItemRowContent(
    private val item: FileItem,
    private val currentPathState: MutableState<String?>,
    private val isSelected: Boolean,
    private val selectionState: RunningTransfer?,
    private val browseSelection: CoroutineScope,
    private val itemActions: BrowserViewModel,
    private val onItemClick: (FileItem) -> Unit,
    private val context: Context,
    private val itemPath: String,
    private val itemName: String,
    private val itemSize: String,
    private val itemModified: MutableState<Boolean>,
    private val browseState: State<BrowseState>,
    private val itemMime: String,
    private val itemOwner: MutableState<String?>,
    private val bookmarksState: State<List<Bookmark>>,
    private val bookmarkLabel: String,
    private val bookmarkPath: String,
    private val bookmarkSource: String,
    private val bookmarkAction: String,
    private val onItemLongClick: (FileItem) -> Unit,
    private val contentSlot: @Composable () -> Unit,
    private val snackbarState: SnackbarHostState,
    private val dialogState: MutableState<Boolean>,
    private val menuState: MutableState<Boolean>,
    private val actionState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The shared state holds at most one path, so only rows whose path equals it report as
        // current. For example, with the state at "/a/b", only the "/a/b" row is current.
        val isCurrent = currentPathState.value == item.path
        // Expanding writes this row's path and replaces any other row's path. Collapsing writes
        // null, which leaves no row current. The lambda is rebuilt only when the state object or
        // item changes.
        val onExpandedChange: (Boolean) -> Unit = remember(currentPathState, item) {
            { expanded -> currentPathState.value = if (expanded) item.path else null }
        }
        // Only a local bookmark on the same path marks this file as bookmarked.
        val isBookmarked = bookmarksState.value.any { bookmark -> bookmark.path == item.path && bookmark.source == FileSource.LOCAL }
        // The handler is kept across recompositions and rebuilt only when a listed key changes.
        // Values passed in but not keyed stay as they were when it was built.
        val onAction = remember(browseSelection, itemActions, onItemClick, context, itemPath, itemName, itemSize, itemModified, browseState, itemMime, itemOwner, item) { FileActionHandler(item, itemActions, context, browseSelection, onItemClick, snackbarState, itemPath, itemName, dialogState, itemSize, menuState, itemMime, browseState, itemModified, actionState, itemOwner) }
        // The bookmark toggle gets the live bookmark list state, so it can read current bookmarks
        // when run rather than when built.
        val onBookmarkToggle = remember(bookmarksState, itemActions, bookmarkLabel, browseSelection, bookmarkPath, item) { ToggleBookmarkAction(item, itemActions, browseSelection, bookmarksState, bookmarkLabel, snackbarState, bookmarkPath) }
        // Binds the launch action to this item plus the fixed source and action strings.
        val onEvent = remember(browseSelection, context, bookmarkSource, bookmarkAction, item) { LaunchFileAction(item, browseSelection, snackbarState, bookmarkSource, bookmarkAction, context) }
        // Adapts the item-taking long-click callback to the no-argument form the menu expects.
        val onLongPress = remember(onItemLongClick, item) { { onItemLongClick(item) } }
        // The fifth argument is true only while no RunningTransfer is present. The last argument
        // is always null here.
        FileItemMenu(item, isCurrent, onExpandedChange, isSelected, selectionState == null, isBookmarked, onAction, onBookmarkToggle, onEvent, onLongPress, contentSlot, null)
    }
}
