/*
 * Renders the final status of a file operation: a title, an outcome line, an optional failure
 * count and transfer rate, and, when an archive report is attached, a summary with buttons.
 * OperationResultContent picks these parts from the OperationResult and hands archive details to
 * ArchiveReportSummary. ArchiveReportSummary keeps a local flag that opens ArchiveReportDialog.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.archive.ArchiveReport
import app.ui.components.ArchiveReportDialog
import app.browse.OperationResult
import app.browse.OperationOutcome
import app.compat.asString
import com.zenletor.data.model.FileItem
import com.zenletor.R

@Composable
fun OperationResultContent(
    result: OperationResult,
    onDismiss: () -> Unit,
    onViewReport: ((ArchiveReport) -> Unit)? = null,
) {
    // This when is used as an expression, so it must cover every outcome; a new OperationOutcome
    // value stops compilation here until it is given a label.
    val resultLabel =
        when (result.outcome) {
            OperationOutcome.Completed -> R.string.operation_completed
            OperationOutcome.Cancelled -> R.string.operation_cancelled
            OperationOutcome.CompletedWithFailures -> R.string.operation_completed_with_failures
        }
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the dismiss button leaves, so long titles
        // wrap instead of pushing the button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(result.progress.title.asString(), style = MaterialTheme.typography.labelMedium)
            Text(stringResource(resultLabel), style = MaterialTheme.typography.bodyMedium)
            val archiveReport = result.archiveReport
            // The plain failure count appears only when there is no archive report, because
            // ArchiveReportSummary prints its own failure count. With failedCount 2 and no report,
            // this line shows 2; with a report attached, the summary shows the count instead.
            if (archiveReport == null && result.progress.failedCount > 0) {
                Text(
                    stringResource(R.string.operation_failed_count, result.progress.failedCount),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The rate line appears only when a speed was measured.
            result.progress.bytesPerSecond.takeIf { it > 0 }?.let {
                // The current item name fills the first format slot, or an empty string when it is
                // null, and the measured rate is formatted by FileItem.formatFileSize.
                Text(
                    text = stringResource(R.string.operation_amount_per_second, result.progress.currentName.orEmpty(), FileItem.formatFileSize(it)),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            archiveReport?.let {
                ArchiveReportSummary(
                    report = it,
                    onViewReport = onViewReport,
                )
            }
        }
        // Dismissal is left to the caller through onDismiss; this composable hides nothing on its
        // own.
        IconButton(onClick = onDismiss) {
            Text(stringResource(R.string.cd_dismiss))
        }
    }
}

/**
 * Shows the success and failure counts of an archive report, plus up to two buttons: one opens a
 * local details dialog, and the other passes the report back through onViewReport.
 */
@Composable
fun ArchiveReportSummary(
    report: ArchiveReport,
    onViewReport: ((ArchiveReport) -> Unit)?,
) {
    // Keyed on report, so a new report resets the flag and a dialog left open for the previous
    // report closes.
    var showDetails by remember(report) { mutableStateOf(false) }
    // Each count shows only when it is positive. The count both selects the plural form and fills
    // the format argument.
    if (report.successCount > 0) {
        Text(
            text = pluralStringResource(R.plurals.operation_success_count, report.successCount, report.successCount),
            style = MaterialTheme.typography.bodySmall,
        )
    }
    if (report.failureCount > 0) {
        Text(
            text = pluralStringResource(R.plurals.operation_failure_count, report.failureCount, report.failureCount),
            style = MaterialTheme.typography.bodySmall,
        )
    }
    // The Row is emitted only when at least one of its two buttons will appear, because this
    // condition mirrors the two inner checks. A cancelled report with zero counts therefore shows
    // no row at all.
    if (report.successCount > 0 || report.failureCount > 0 ||
        (!report.cancelled && onViewReport != null)
        ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            if (report.successCount > 0 || report.failureCount > 0) {
                TextButton(onClick = { showDetails = true }) {
                    Text(stringResource(R.string.menu_details))
                }
            }
            // A cancelled report never offers the report button. A null onViewReport also hides
            // it, and null is the default in OperationResultContent.
            if (!report.cancelled && onViewReport != null) {
                TextButton(onClick = { onViewReport(report) }) {
                    Text(stringResource(R.string.report_view))
                }
            }
        }
    }

    // The dialog stays composed while the flag is true. Its onDismiss clears the flag, and a new
    // report resets it too.
    if (showDetails) {
        ArchiveReportDialog(
            report = report,
            onDismiss = { showDetails = false },
        )
    }
}
