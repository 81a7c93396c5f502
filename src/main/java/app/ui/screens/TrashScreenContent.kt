/*
 * Draws the Trash screen: its top bar, its list and its empty-trash dialog, plus the action that
 * copies selected entries out. Everything reads the TrashState and transfer that TrashScreen
 * passes in and acts through the view model. Work that must outlive the screen, such as copying
 * out or deleting permanently, is launched on the view model's scope. The top bar switches between
 * title and selection count on isSelectionMode; the list swaps between spinner, empty text and
 * rows on the loading flag and entry count.
 */
package app.ui.screens

import android.os.Environment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel
import app.browse.DeletePermanentlyJob
import app.browse.OperationResult
import app.browse.RunningTransfer
import app.browse.TrashState
import app.ui.text.PluralText
import com.zenletor.R
import kotlinx.coroutines.launch

// The Trash screen's top bar, list and empty-trash dialog that TrashScreen calls.

/**
 * Trash title, or the selection count with restore and delete-forever; "Empty trash" when there
 * are entries and nothing is selected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TrashTopBar(
    isSelectionMode: Boolean,
    trashState: TrashState,
    viewModel: BrowserViewModel,
    onNavigateBack: () -> Unit,
    activeTransfer: RunningTransfer?,
    showBulkDeleteDialog: MutableState<Boolean>,
    showEmptyTrashDialog: MutableState<Boolean>,
) {
    Column {
        // The selection count is passed twice to pluralStringResource, once to choose the plural
        // form and once as the format argument, so 3 selected gives the form for 3 showing 3.
        TopAppBar(
            title = {
                Text(
                    if (isSelectionMode) pluralStringResource(R.plurals.trash_selected_count, trashState.selectedIds.size, trashState.selectedIds.size)
                    else stringResource(R.string.trash_title),
                )
            },
            navigationIcon = {
                IconButton(onClick = { SelectionToggleAction(isSelectionMode, viewModel, onNavigateBack, 0).invoke() }) {
                    // The icon and its description follow the same flag passed to
                    // SelectionToggleAction, so a close icon clears the selection while the arrow
                    // navigates back.
                    Icon(if (isSelectionMode) Icons.Filled.Close else Icons.AutoMirrored.Filled.ArrowBack,
                        stringResource(if (isSelectionMode) R.string.cd_clear_selection else R.string.cd_navigate_back))
                }
            },
            actions = {
                TrashTopBarActions(isSelectionMode, viewModel, activeTransfer, showBulkDeleteDialog,
                    rememberUpdatedState(trashState), showEmptyTrashDialog).invoke(this)
            },
        )
        // An indeterminate bar sits under the top bar for as long as a transfer is reported.
        if (activeTransfer != null) LinearProgressIndicator(Modifier.fillMaxWidth())
    }
}

/** Copies the selected entries into the internal storage's top folder (My Files); they stay in the trash. */
internal fun copySelectedTrashOut(viewModel: BrowserViewModel) {
    val entries = viewModel.selectedTrashEntries()
    // With nothing selected no copy is launched and no result is reported.
    if (entries.isEmpty()) return
    // The destination is the root path of the primary shared storage.
    val destination = Environment.getExternalStorageDirectory().path
    viewModel.viewModelScope.launch {
        // The block is applied to the entries, each copied out to the destination; the failures it
        // returns decide what reportTrashResult shows.
        val failures = viewModel.collectTrashFailures(entries) { viewModel.storageRoots.copyOut(it, destination) }
        // The success text uses the count both to pick the plural form and as its argument;
        // trash_copy_failed is the message for failures.
        viewModel.reportTrashResult(entries, failures, { count -> PluralText(R.plurals.trash_copied_count, count, listOf(count)) },
            R.string.trash_copy_failed)
    }
}

/** The trash entries, newest first as the view model lists them; a tap toggles the selection. */
@Composable
internal fun TrashScreenContent(
    trashState: TrashState,
    operationResults: Any?,
    viewModel: BrowserViewModel,
    activeTransfer: RunningTransfer?,
    padding: PaddingValues,
) {
    // The scaffold padding keeps the spinner, the text and the list clear of the top bar.
    Box(Modifier.fillMaxSize().padding(padding)) {
        when {
            // The spinner shows only while loading with nothing listed yet; a reload that already
            // has entries keeps showing the list.
            trashState.isLoading && trashState.entries.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            // An empty, not-loading trash shows the message instead of an empty list.
            trashState.entries.isEmpty() -> Text(stringResource(R.string.trash_is_empty), Modifier.align(Alignment.Center))
            else -> LazyColumn(
                Modifier.fillMaxSize().testTag("trash-list"),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A null extra tells the rows that an operation is running.
                itemsIndexed(trashState.entries, key = { _, entry -> entry.id }) { index, _ ->
                    ItemRowContent(trashState.entries, if (activeTransfer == null) Unit else null, viewModel,
                        rememberUpdatedState(trashState), 1).invoke(this, index)
                }
            }
        }
        // Only an OperationResult draws the result card; null or any other value draws nothing,
        // and the card overlays the bottom of the list.
        if (operationResults is OperationResult) {
            Box(Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
                // Dismissing goes through the view model, which owns the result.
                OperationResultContent(operationResults, onDismiss = { viewModel.dismissOperationResult() })
            }
        }
    }
}

/** Confirms emptying the trash: every entry is deleted permanently. */
@Composable
internal fun EmptyTrashDialog(viewModel: BrowserViewModel, state: MutableState<Boolean>) {
    val scope = rememberCoroutineScope()
    // Confirm hides the dialog, copies the current entries into a new list and deletes that
    // snapshot on the view model's scope, so entries that arrive later are not part of it and the
    // job outlives the dialog.
    AlertDialog(
        onDismissRequest = { state.value = false },
        confirmButton = {
            TextButton(onClick = {
                state.value = false
                val entries = ArrayList(viewModel.trashState.value.entries)
                viewModel.viewModelScope.launch { DeletePermanentlyJob(viewModel, entries).run() }
            }) { Text(stringResource(R.string.trash_empty)) }
        },
        dismissButton = { TextButton(onClick = { state.value = false }) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.trash_empty)) },
        text = { Text(stringResource(R.string.trash_empty_question)) },
    )
}
