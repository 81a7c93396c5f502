/*
 * Supplies the trash screen's top-bar actions inside a RowScope. While isSelecting is true it
 * shows restore, copy-out and permanent-delete icon buttons. Otherwise it shows a single text
 * button for emptying the trash, and only when the trash state holds entries. Every button is
 * enabled only while selectionState is null; its type is RunningTransfer, imported under the alias
 * PendingTask.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.browse.BrowserViewModel
import app.browse.RunningTransfer as PendingTask
import app.browse.TrashState
import androidx.compose.ui.res.stringResource
import com.zenletor.R

class TrashTopBarActions(
    val isSelecting: Boolean,
    val viewModel: BrowserViewModel,
    val selectionState: PendingTask?,
    val selectionCount: MutableState<Boolean>,
    val itemsState: State<TrashState>,
    val pendingDelete: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: RowScope) {
        if (isSelecting) {
            IconButton(
                onClick = viewModel::restoreSelectedTrash,
                enabled = selectionState == null,
                content = { Icon(Icons.Filled.Restore, stringResource(R.string.cd_restore)) },
            )
            // Copies the selected entries out to My Files; they stay in the trash.
            IconButton(
                onClick = { copySelectedTrashOut(viewModel) },
                enabled = selectionState == null,
                content = { Icon(Icons.Filled.ContentCopy, stringResource(R.string.trash_copy_to_my_files)) },
            )
            // remember has no keys, so the SetStateAction built on first composition, holding
            // selectionCount and 5, is reused for the life of this call site. Only the small
            // lambda that forwards to it is recreated on each recomposition.
            IconButton(
                onClick = remember { SetStateAction(selectionCount, 5) }.let { action -> { action() } },
                enabled = selectionState == null,
                content = { Icon(Icons.Filled.DeleteForever, stringResource(R.string.cd_delete_permanently)) },
            )
        } else if (itemsState.value.entries.isNotEmpty()) {
            // This follows the same pattern as the delete button, but it holds pendingDelete and
            // 6. It is shown only when nothing is selected and the entries list is non-empty.
            TextButton(
                onClick = remember { SetStateAction(pendingDelete, 6) }.let { action -> { action() } },
                enabled = selectionState == null,
                content = { Text(stringResource(R.string.trash_empty)) },
            )
        }
    }
}
