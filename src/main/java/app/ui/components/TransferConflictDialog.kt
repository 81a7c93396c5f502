package app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import app.browse.ConflictRequest

import com.zenletor.R
import com.zenletor.data.model.FileItem

import java.text.DateFormat
import java.util.Date

@Composable
fun TransferConflictDialog(
    conflict: ConflictRequest,
    onDecision: (ConflictDecision, Boolean) -> Unit,
) {
    // Keyed on the conflict, so "apply to all" starts unchecked for each new conflict.
    val applyToAll = remember(conflict) { mutableStateOf(false) }
    // Dismissing the dialog counts as a cancel and never applies to all.
    AlertDialog(
        onDismissRequest = remember(onDecision) { { onDecision(ConflictDecision.CANCEL, false) } },
        confirmButton = { DialogContentLambda(onDecision, applyToAll) },
        dismissButton = { DialogButtonContent(onDecision, applyToAll) },
        title = { ConflictTitle(conflict.conflict) },
        text = { ConflictText(conflict.conflict, applyToAll) },
    )
}

@Composable
private fun metadata(size: Long?, date: Date?): String {
    val unknown = stringResource(R.string.value_unknown)
    // A null size or date shows the localized "unknown" text.
    val sizeText = size?.let { FileItem.formatFileSize(it) } ?: unknown
    // A time of 0 or below is treated like a missing date.
    val dateText = date
        ?.takeIf { it.time > 0L }
        ?.let { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(it) }
        ?: unknown
    return "$sizeText • $dateText"
}
