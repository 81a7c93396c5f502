/*
 * Wraps the archive report in an alert dialog and supplies two small text helpers for report
 * sections. The confirm button and a dismiss request both call the same onDismiss, so confirming
 * and closing behave alike.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.TextButton
import app.archive.ArchiveReport
import com.zenletor.R

@Composable
fun ArchiveReportDialog(report: ArchiveReport, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss, content = ArchiveReportDialogSingletons.confirmLabel)
        },
        title = ArchiveReportDialogSingletons.title,
        text = { ArchiveReportContent(report) },
    )
}

@Composable
fun SectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
        style = MaterialTheme.typography.titleSmall,
    )
}

@Composable
fun MoreIndicator(count: Int) {
    // A count of zero or below draws nothing; otherwise the count picks the plural form and also
    // fills the text, so a count of 3 shows the plural entry for 3 with 3 inserted.
    if (count > 0) {
        Text(
            text = pluralStringResource(R.plurals.archive_more_items, count, count),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
