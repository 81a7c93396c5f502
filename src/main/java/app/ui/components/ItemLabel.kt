/*
 * Draws one row of a lazy list from a shared list whose element type depends on kind. Kind 0 shows
 * a failed entry's path with its mapped error message, and any other kind shows a renamed entry's
 * path and its new name.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.archive.FailedEntry
import app.archive.RenamedEntry
import app.browse.ErrorMapper
import app.compat.asString

class ItemLabel(
    private val items: List<Any?>,
    private val kind: Int,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        when (kind) {
            0 -> {
                // With kind 0, every element must be a FailedEntry, or the cast throws.
                var failed = items[index] as FailedEntry
                Text(text = failed.entryPath, style = MaterialTheme.typography.bodyMedium)
                // The raw error goes through ErrorMapper into a UI error first, and only that
                // mapped form is turned into the displayed string.
                var msg = with(ErrorMapper) { failed.error.toUiError() }.asString()
                Text(text = msg, modifier = Modifier.padding(bottom = 6.dp), style = MaterialTheme.typography.bodySmall)
            }
            else -> {
                var renamed = items[index] as RenamedEntry
                // The arrow sits between old path and new name, so a row reads like "docs/a.txt →
                // a (1).txt".
                Text(
                    text = renamed.entryPath.toString() + " \u2192 " + renamed.newName,
                    modifier = Modifier.padding(bottom = 4.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
