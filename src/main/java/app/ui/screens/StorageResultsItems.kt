/*
 * Renders a lazy-list item listing every volume in a CategoryIndexState's coverage. Each entry
 * shows the volume description and its scan-status label on one row. Once the volume has been
 * scanned, a line of file, inaccessible and skipped counts follows.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.index.ScanStatus
import app.index.CategoryIndexState
import com.zenletor.R

/**
 * An empty coverage list yields just the padded, empty column.
 */
fun StorageResultsItems(searchState: CategoryIndexState): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        for (coverage2 in searchState.coverage) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // weight(1f) gives the description all the width left over, which pushes the
                    // status label to the row's end.
                    Text(
                        text = coverage2.volume.description,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.labelLarge
                    )
                    Text(stringResource(coverage2.status.labelRes), style = MaterialTheme.typography.labelMedium)
                }
                // Counts are only shown once the volume has actually been scanned
                if (coverage2.status != ScanStatus.PENDING && coverage2.status != ScanStatus.UNAVAILABLE) {
                    // The three counts fill storage_scan_counts in the order files examined,
                    // inaccessible, skipped, so its placeholders must follow that order. Any
                    // status other than PENDING or UNAVAILABLE reaches here.
                    Text(
                        stringResource(R.string.storage_scan_counts, coverage2.filesExamined, coverage2.inaccessibleEntries, coverage2.skippedEntries),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
