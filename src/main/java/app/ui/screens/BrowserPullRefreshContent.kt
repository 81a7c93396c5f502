/*
 * Picks what fills the browser's pull-to-refresh area from the current BrowseState: a centred
 * spinner, an error panel with a retry button, the visible files as a grid or a list, or an
 * empty-folder notice. The class is itself a composable function of BoxScope, so the caller passes
 * an instance as box content, and every input arrives as a constructor value, State or
 * MutableState. Each branch reads browseState.value again on every recomposition. The grid and
 * list paths hand most inputs on to FileGridContent or FileListLazyContent and send drag-selection
 * changes back to the view model's setSelectedPaths.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import com.zenletor.R
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.ViewMode
import app.compat.asString
import app.ui.components.ListState
import app.ui.components.dragSelect
import com.zenletor.data.model.Bookmark
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the browser's pull-to-refresh box: a loading indicator, the load error,
 * an empty-folder notice, or the visible files as a list or a grid.
 */
class BrowserPullRefreshContent(
    val selectionActive: Boolean,
    val dragInfo: RunningTransfer?,
    val listState: LazyListState,
    val browserViewModel: BrowserViewModel,
    val haptics: HapticFeedback,
    val browseState: State<BrowseState>,
    val currentPath: String,
    val showHidden: Boolean,
    val pendingAction: MutableState<String?>,
    val isGridMode: Boolean,
    val selectedState: State<List<Bookmark>>,
    val navigator: CoroutineScope,
    val onItemClick: (FileItem) -> Unit,
    val context: Context,
    val rootPath: String,
    val sortOrder: String,
    val filterText: String,
    val sortState: MutableState<Boolean>,
    val breadcrumbPath: String,
    val menuState: MutableState<String?>,
    val dialogTitle: String,
    val dialogMessage: String,
    val dialogConfirmLabel: String,
    val dialogCancelLabel: String,
    val onItemLongClick: (FileItem) -> Unit,
    val lazyContent: @Composable () -> Unit,
    val loadingState: State<Boolean>,
    val focusManager: FocusManager,
    val searchQuery: String,
    val thumbnailCache: ListState,
    val gridState: LazyGridState,
    val showLoadingOverlay: MutableState<Boolean>,
    val focusRequester: FocusRequester,
    val snackbarState: SnackbarHostState,
    val pressState: MutableState<Boolean>,
    val dismissState: MutableState<Boolean>,
    val dropTargetState: MutableState<Boolean>,
    val highlightState: MutableState<Boolean>,
    val scrollState: MutableState<FileItem?>,
) : @Composable (BoxScope) -> Unit {
    // The branches are tested in a fixed order: loading, then error, then whether any file is
    // visible, so an error panel replaces the spinner only once loading ends or the overlay flag
    // is set.
    @Composable
    override fun invoke(scope: BoxScope) {
        // The full-screen spinner shows only while loading and showLoadingOverlay is false; with
        // the flag true the code falls through and keeps drawing the error, files or empty notice
        // during the load.
        if (browseState.value.isLoading && !showLoadingOverlay.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            if (browseState.value.error != null) {
                // verticalScroll makes the centred panel scrollable, so a vertical drag over it is
                // a scroll gesture that the surrounding pull-to-refresh box can receive even
                // though the content fits.
                Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), contentAlignment = Alignment.Center) {
                    Column(modifier = Modifier.padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(imageVector = Icons.Filled.ErrorOutline, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.error)
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(text = stringResource(R.string.error_generic), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleMedium)
                        Spacer(modifier = Modifier.height(8.dp))
                        // The safe call and empty-string fallback are needed because error is
                        // nullable in its type, even though the enclosing branch has already
                        // checked it.
                        Text(text = browseState.value.error?.asString() ?: "", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                        Spacer(modifier = Modifier.height(16.dp))
                        // Remembered per view model, so the retry click lambda keeps the same
                        // identity across recompositions and the button is not handed a new
                        // callback each time.
                        val retryAction = remember(browserViewModel) { { browserViewModel.refresh() } }
                        TextButton(onClick = retryAction) {
                            Text(text = stringResource(R.string.retry))
                        }
                    }
                }
            } else {
                // The check uses visibleFiles, the list after filtering, not the full files list;
                // the empty branch below tells the two cases apart.
                if (!browseState.value.visibleFiles.isEmpty()) {
                    // LIST and COMPACT both go to the LazyColumn in the else branch; in this
                    // branch only GRID draws anything.
                    if (browseState.value.viewMode != ViewMode.LIST && browseState.value.viewMode != ViewMode.COMPACT) {
                        if (browseState.value.viewMode == ViewMode.GRID) {
                            // 8.dp in pixels, matching the grid's 8.dp contentPadding, so the
                            // Offset given to dragSelect lines up with where the first cell
                            // actually starts.
                            val hPad = with(LocalDensity.current) { 8.dp.toPx() }
                            // Adaptive(100.dp) fits as many columns as possible at a minimum of
                            // 100.dp each; on a 360.dp-wide screen, 344.dp is left after padding,
                            // which holds three columns with 8.dp gaps but not four. Drag
                            // selection is enabled only when no selection is active and no
                            // transfer is running, and its haptic callback builds LongPressHaptic
                            // with 1 and invokes it.
                            LazyVerticalGrid(
                                columns = GridCells.Adaptive(100.dp),
                                modifier = Modifier.fillMaxSize().testTag("browser-grid").dragSelect(
                                    browseState.value.visibleFiles.map { it.path },
                                    browseState.value.selectedPaths,
                                    !selectionActive && dragInfo == null,
                                    null,
                                    gridState,
                                    Offset(hPad, hPad),
                                    browserViewModel::setSelectedPaths,
                                    remember(haptics) { { LongPressHaptic(haptics, 1).invoke(); Unit } }
                                ),
                                state = gridState,
                                contentPadding = PaddingValues(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                content = remember(browseState, selectionActive, currentPath, dragInfo, showHidden, haptics, browserViewModel, isGridMode, loadingState, focusManager, navigator, onItemClick, context, rootPath, sortOrder, searchQuery, thumbnailCache) {
                                    // The grid content lambda is remembered over the listed
                                    // inputs, so it is rebuilt only when one of those keys changes
                                    // rather than on every recomposition of this box.
                                    FileGridContent(browseState, selectionActive, currentPath, focusRequester, dragInfo, showHidden, haptics, browserViewModel, isGridMode, loadingState, focusManager, navigator, onItemClick, context, rootPath, sortOrder, searchQuery, thumbnailCache, highlightState, snackbarState, pressState, scrollState)
                                }
                            )
                        }
                    } else {
                        // Same drag-select wiring as the grid, but it passes listState instead of
                        // the grid state, uses Offset.Zero because the list has no content
                        // padding, and passes 0 to LongPressHaptic.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize().testTag("browser-list").dragSelect(
                                browseState.value.visibleFiles.map { it.path },
                                browseState.value.selectedPaths,
                                !selectionActive && dragInfo == null,
                                listState,
                                null,
                                Offset.Zero,
                                browserViewModel::setSelectedPaths,
                                remember(haptics) { { LongPressHaptic(haptics, 0).invoke(); Unit } }
                            ),
                            state = listState,
                            content = remember(browseState, selectionActive, currentPath, showHidden, pendingAction, dragInfo, isGridMode, selectedState, navigator, browserViewModel, onItemClick, context, rootPath, sortOrder, filterText, sortState, breadcrumbPath, menuState, dialogTitle, dialogMessage, dialogConfirmLabel, dialogCancelLabel, onItemLongClick, lazyContent, haptics, loadingState, focusManager, searchQuery, thumbnailCache) {
                                // Remembered over its key list like the grid content; the list
                                // needs many more inputs, including the dialog labels, menu and
                                // sort state, and the long-click handler.
                                FileListLazyContent(browseState, selectionActive, currentPath, focusRequester, showHidden, browserViewModel, haptics, dragInfo, isGridMode, loadingState, focusManager, navigator, onItemClick, context, rootPath, sortOrder, searchQuery, thumbnailCache, pendingAction, filterText, sortState, breadcrumbPath, menuState, selectedState, dialogTitle, dialogMessage, dialogConfirmLabel, dialogCancelLabel, onItemLongClick, lazyContent, snackbarState, pressState, dismissState, dropTargetState, highlightState, scrollState)
                            }
                        )
                    }
                } else {
                    // Reached when no file is visible; the same scrollable wrapper as the error
                    // panel keeps the drag gesture available on an otherwise static layout.
                    Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), contentAlignment = Alignment.Center) {
                        Column(modifier = Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(imageVector = Icons.Filled.FolderOpen, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f))
                            Spacer(modifier = Modifier.height(12.dp))
                            // If the folder itself has no files the message is folder_empty;
                            // otherwise filters hid everything, so no_results is shown. For
                            // example, five files with a filter matching none leave visibleFiles
                            // empty but files non-empty, giving no_results.
                            Text(text = stringResource(if (browseState.value.files.isEmpty()) R.string.folder_empty else R.string.no_results), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                            // The clear-filters button appears only when filtering emptied the
                            // list, since clearing filters cannot reveal anything in a truly empty
                            // folder.
                            if (!browseState.value.files.isEmpty()) {
                                Spacer(modifier = Modifier.height(8.dp))
                                TextButton(onClick = browserViewModel::clearFilters) {
                                    Text(text = stringResource(R.string.clear_filters))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
