/*
 * Supplies the body of a lazy grid. Each call reads the current visible file list and registers
 * one grid item per file. The class is itself a function of LazyGridScope, so it can be passed
 * directly as a grid's content lambda. Every other constructor value goes unchanged to
 * BrowseItemContent, which renders each cell.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import app.ui.components.ListItemGetter
import app.ui.components.ListState
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.CoroutineScope

class FileGridContent(
    private val browseState: State<BrowseState>,
    private val selectionMode: Boolean,
    private val currentPath: String?,
    private val focusRequester: FocusRequester,
    private val listState: RunningTransfer?,
    private val dragEnabled: Boolean,
    private val haptic: HapticFeedback,
    private val viewModel: BrowserViewModel,
    private val loading: Boolean,
    private val scrollState: State<Boolean>,
    private val focusManager: FocusManager,
    private val coroutineScope: CoroutineScope,
    private val itemContent: (FileItem) -> Unit,
    private val context: Context,
    private val searchQuery: String,
    private val sortOrder: String,
    private val emptyMessage: String,
    private val gridState: ListState,
    private val selectedItems: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val dialogVisible: MutableState<Boolean>,
    private val menuExpanded: MutableState<FileItem?>
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // The list is read once per call and captured by the key, content type and item lambdas.
        // All three therefore index the same snapshot even if browseState changes later.
        val visibleFiles: List<FileItem> = browseState.value.visibleFiles
        val size = visibleFiles.size
        scope.items(
            count = size,
            key = { visibleFiles[it].path },
            contentType = ListItemGetter(visibleFiles, 3),
            itemContent = BrowseItemContent(
                visibleFiles,
                selectionMode,
                currentPath,
                focusRequester,
                listState,
                dragEnabled,
                browseState,
                haptic,
                viewModel,
                loading,
                scrollState,
                focusManager,
                coroutineScope,
                itemContent,
                context,
                searchQuery,
                sortOrder,
                emptyMessage,
                gridState,
                selectedItems,
                snackbarHostState,
                dialogVisible,
                menuExpanded
            )
        )
    }
}
