package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.browse.BrowserViewModel
import app.browse.PendingTask
import app.browse.TrashState

/**
 * In selection mode the bar shows restore and cancel. Otherwise it shows clear-all, but only when
 * the trash has entries.
 */
class TrashTopBarActions(
    val isSelecting: Boolean,
    val viewModel: BrowserViewModel,
    val selectionState: PendingTask?,
    val selectionCount: MutableState<Int?>,
    val itemsState: State<TrashState>,
    val pendingDelete: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: RowScope) {
        if (isSelecting) {
            // Every button here is disabled while selectionState is non-null.
            IconButton(
                onClick = viewModel::restoreSelectedTrash,
                enabled = selectionState == null,
                content = TrashLambdaSet.restoreContent,
            )
            IconButton(
                onClick = remember { SetStateAction(selectionCount, 5) },
                enabled = selectionState == null,
                content = TrashLambdaSet.cancelSelectionContent,
            )
        } else if (itemsState.value.entries.isNotEmpty()) {
            TextButton(
                onClick = remember { SetStateAction(pendingDelete, 6) },
                enabled = selectionState == null,
                content = TrashLambdaSet.clearAllContent,
            )
        }
    }
}
