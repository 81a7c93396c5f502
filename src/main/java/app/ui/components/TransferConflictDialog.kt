/*
 * Asks the user whether to replace or skip a transfer destination that already exists, showing
 * size and date for both sides. The "apply to all" flag lives in state remembered per conflict
 * request and is shared between the checkbox and both buttons. Each button reports its choice
 * together with the flag's current value through onDecision. Dismissing the dialog any other way
 * reports a ConflictResponse built from its defaults.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import app.browse.ConflictRequest
import app.browse.ConflictResponse
import app.browse.FlowEventType
import app.browse.TransferConflict

import com.zenletor.R
import com.zenletor.data.model.FileItem

import java.text.DateFormat
import java.util.Date

@Composable
fun TransferConflictDialog(
    conflict: ConflictRequest,
    onDecision: (ConflictResponse) -> Unit,
) {
    // Keying on the request means each new conflict starts with the box unchecked rather than
    // inheriting the last answer.
    val applyToAll = remember(conflict) { mutableStateOf(false) }
    // The dismiss lambda is remembered per onDecision, so it is rebuilt only when a different
    // callback arrives.
    AlertDialog(
        onDismissRequest = remember(onDecision) { { onDecision(ConflictResponse()) } },
        confirmButton = { TextButton({ onDecision(ConflictResponse(FlowEventType.REPLACE, applyToAll.value)) }) { Text(stringResource(R.string.conflict_replace)) } },
        dismissButton = { TextButton({ onDecision(ConflictResponse(FlowEventType.SKIP, applyToAll.value)) }) { Text(stringResource(R.string.conflict_skip)) } },
        title = { ConflictTitle(conflict.conflict) },
        text = { ConflictText(conflict.conflict, applyToAll) },
    )
}

@Composable
private fun metadata(size: Long?, date: Date?): String {
    val unknown = stringResource(R.string.value_unknown)
    val sizeText = size?.let { FileItem.formatFileSize(it) } ?: unknown
    val dateText = date
        ?.takeIf { it.time > 0L }
        ?.let { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(it) }
        ?: unknown
    return "$sizeText • $dateText"
}

@Composable
private fun ConflictTitle(conflict: TransferConflict) {
    Text(stringResource(R.string.conflict_title))
}

/** Both sides' size and date, and the "apply to all" choice. */
@Composable
private fun ConflictText(conflict: TransferConflict, applyToAll: MutableState<Boolean>) {
    Column {
        Text(stringResource(R.string.conflict_message, conflict.destination.name))
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.conflict_source, metadata(conflict.source.size, conflict.source.lastModified)))
        Text(stringResource(R.string.conflict_existing, metadata(conflict.destination.size, conflict.destination.lastModified)))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Writing straight into the shared state means the Replace and Skip buttons read the
            // new value on their next click.
            Checkbox(checked = applyToAll.value, onCheckedChange = { applyToAll.value = it })
            Text(stringResource(R.string.conflict_apply_to_all))
        }
    }
}
