/*
 * Shows an archive report as a scrollable list framed by two dividers, each visible only while the
 * list can still scroll toward it; both dividers read the same LazyListState that the list drives.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.archive.ArchiveReport
import app.lists.ReportListContent

@Composable
fun ArchiveReportContent(report: ArchiveReport) {
    val scrollState = rememberLazyListState()
    Column {
        // Dividers only show while the list can scroll in that direction
        HorizontalDivider(
            modifier = Modifier.alpha(if (scrollState.canScrollBackward) 1f else 0f),
        )
        // A weight with fill = false caps the list at the remaining height without forcing it to
        // fill it, so a short report shrinks the column; the list content is rebuilt only when
        // report changes.
        LazyColumn(
            state = scrollState,
            modifier = Modifier.weight(1f, fill = false),
            content = remember(report) { ReportListContent(report, 7) },
        )
        HorizontalDivider(
            modifier = Modifier.alpha(if (scrollState.canScrollForward) 1f else 0f),
        )
    }
}
