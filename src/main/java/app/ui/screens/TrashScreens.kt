/*
 * Renders the trash bin. TrashScreen collects the view model's trash, progress, result and
 * snackbar flows, loads the trash once on entry, and lays out a Scaffold with a top bar, a
 * snackbar host and the list content. Selection lives in trashState.selectedIds; a non-empty set
 * means selection mode, which changes back handling and is handed to the top bar. Two local
 * boolean states, passed to the top bar, decide whether the bulk-delete or the empty-trash dialog
 * is shown. TrashEntryRow draws one entry as a selectable card.
 */
package app.ui.screens

import com.zenletor.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import app.compat.asString
import androidx.compose.material3.SnackbarHost
import app.ui.components.ConnectionHelper
import app.ui.components.DeleteDialogModel
import app.ui.components.FileThumbnailOrIcon
import app.ui.text.DynamicText
import app.ui.text.PluralText
import app.ui.text.ResourceText
import com.zenletor.data.model.TrashEntry
import java.text.DateFormat
import java.util.Date

/**
 * Clicking the card and clicking the checkbox both call onToggle. When enabled is false, both are
 * disabled.
 */
@Composable
fun TrashEntryRow(
    entry: TrashEntry,
    selected: Boolean,
    enabled: Boolean,
    onToggle: () -> Unit,
) {
    // previewFile is recomputed only when entry changes.
    val previewFile = remember(entry) { entry.previewFile() }
    val thumbnailCtx = LocalContext.current
    val thumbnailLoader = coil.Coil.imageLoader(thumbnailCtx)
    // The effect lambda is remembered per preview file and loader. DisposableEffect, keyed on
    // previewFile, disposes the previous result whenever the preview file changes or the row
    // leaves the composition.
    val onCleanup: androidx.compose.runtime.DisposableEffectScope.() -> androidx.compose.runtime.DisposableEffectResult = remember(previewFile, thumbnailLoader) { { app.ui.browse.EffectDisposer(2, previewFile, thumbnailLoader) } }
    DisposableEffect(previewFile, effect = onCleanup)
    // The label switches between the deselect and select strings, and both name the entry.
    val accessibilityLabel = stringResource(if (selected) R.string.cd_deselect_item else R.string.cd_select_item, entry.displayName)
    // Date reads deletedAt as epoch milliseconds. The result is a medium date with a short time in
    // the default locale, formatted on every recomposition.
    val formattedDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(entry.deletedAt))
    Card(
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onToggle),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceVariant
            },
        ),
    ) {
        // A transparent container lets the card's selected or unselected colour show through the
        // list item.
        ListItem(
            leadingContent = {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The new checked value is ignored; the callback only toggles.
                    Checkbox(
                        checked = selected,
                        onCheckedChange = { onToggle() },
                        enabled = enabled,
                        modifier = Modifier.semantics { contentDescription = accessibilityLabel },
                    )
                    FileThumbnailOrIcon(
                        file = previewFile,
                        size = 40.dp,
                    )
                }
            },
            headlineContent = { Text(entry.displayName, maxLines = 2) },
            supportingContent = { Text(formattedDate) },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        )
    }
}

@Composable
fun TrashScreen(
    viewModel: BrowserViewModel,
    onNavigateBack: () -> Unit,
) {
    val trashState by viewModel.trashState.collectAsState()
    val progress by viewModel.operationProgress.collectAsState()
    val operationResults by viewModel.operationResults.collectAsState()
    val snackbarError by viewModel.snackbar.collectAsState()
    // The text is resolved in composition. A null error means there is no message to show.
    val snackbarMessage = snackbarError?.asString()
    val snackbarHostState = remember { SnackbarHostState() }
    // Non-null only while progress is a RunningTransfer. It is passed to both the top bar and the
    // content.
    val activeTransfer = progress as? RunningTransfer
    val isSelectionMode = trashState.selectedIds.isNotEmpty()
    // Both dialog flags are held with remember, so they reset whenever the screen leaves the
    // composition.
    val showBulkDeleteDialog = remember { mutableStateOf(false) }
    val showEmptyTrashDialog = remember { mutableStateOf(false) }

    // The Unit key runs the load once when the screen enters the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadTrash()
    }

    // showSnackbar suspends until the snackbar is dismissed, and only then is the error cleared.
    // If a new error arrives first, the effect is cancelled and restarted with the new message.
    LaunchedEffect(snackbarError) {
        snackbarMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearSnackbar()
        }
    }

    // The handler is rebuilt when the selection mode flips, so the action object always sees the
    // current flag.
    BackHandler(
        onBack = remember(isSelectionMode, viewModel, onNavigateBack) {
            { SelectionToggleAction(isSelectionMode, viewModel, onNavigateBack, 0).invoke(); Unit }
        },
    )

    Scaffold(
        topBar = {
            TrashTopBar(
                isSelectionMode,
                trashState,
                viewModel,
                onNavigateBack,
                activeTransfer,
                showBulkDeleteDialog,
                showEmptyTrashDialog,
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) {
        // it is the Scaffold's inner padding, which keeps the list clear of the top bar.
        TrashScreenContent(
            trashState,
            operationResults,
            viewModel,
            activeTransfer, it,
        )
    }

    if (showBulkDeleteDialog.value) {
        // Only entries that are in the list and also selected count. Selected ids with no matching
        // entry are dropped.
        val selectedEntries = trashState.entries.filter { it.id in trashState.selectedIds }
        val count = selectedEntries.size
        val singleDisplayName = selectedEntries.singleOrNull()?.displayName.orEmpty()
        // Exactly one entry uses the singular string with its name. Any other count, including 0,
        // uses the plural. For example, 3 selected entries pick the form for quantity 3 and pass 3
        // as its argument.
        val text = if (count == 1) {
            ResourceText(R.string.trash_delete_item_permanently, listOf(DynamicText(singleDisplayName)))
        } else {
            PluralText(R.plurals.trash_delete_items_permanently, count, listOf(count))
        }
        ConnectionHelper.deleteDialog(
            DeleteDialogModel(
                ResourceText(R.string.trash_delete_title),
                text,
                ResourceText(R.string.menu_delete)
            ),
            onDismiss = remember { { SetStateAction(showBulkDeleteDialog, 2).invoke(); Unit } },
            onConfirm = remember(viewModel) { BrowseActionHandler(viewModel, showBulkDeleteDialog, 3) },
        )
    }

    if (showEmptyTrashDialog.value) {
        // The dialog receives the flag state itself rather than a callback.
        EmptyTrashDialog(viewModel, showEmptyTrashDialog)
    }
}
