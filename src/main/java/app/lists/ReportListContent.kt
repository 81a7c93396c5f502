package app.lists

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import app.archive.ArchiveReport
import app.ui.components.ItemLabel
import app.ui.components.ReportCountItem
import app.ui.components.SectionTitle
import com.zenletor.R

/**
 * The lines of an archive report: the entries that failed, then the entries written under another
 * name, each list followed by the count of those not listed.
 */
class ReportListContent(private val report: ArchiveReport, private val kind: Int) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (report.primaryTotal > 0) {
            scope.item { SectionTitle(stringResource(R.string.archive_report_failed)) }
            scope.items(report.primaryEntries.size, itemContent = { index -> ItemLabel(report.primaryEntries, 0)(this, index) })
            scope.item { ReportCountItem(report, 0)(this) }
        }
        if (report.secondaryTotal > 0) {
            scope.item { SectionTitle(stringResource(R.string.archive_report_renamed)) }
            scope.items(report.secondaryEntries.size, itemContent = { index -> ItemLabel(report.secondaryEntries, 1)(this, index) })
            scope.item { ReportCountItem(report, 1)(this) }
        }
    }
}
