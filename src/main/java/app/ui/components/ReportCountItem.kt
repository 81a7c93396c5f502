/*
 * Lazy-list item that shows how many report entries were left out of the list. Kind 0 uses the
 * primary total and list, and other kinds use the secondary ones.
 */
package app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.archive.ArchiveReport

class ReportCountItem(
    private val state: ArchiveReport,
    private val kind: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        when (kind) {
            0 -> {
                // A total of 120 with 100 listed gives a count of 20.
                val remaining = state.primaryTotal - state.primaryEntries.size
                MoreIndicator(count = remaining)
            }
            else -> {
                val remaining = state.secondaryTotal - state.secondaryEntries.size
                MoreIndicator(count = remaining)
            }
        }
    }
}
