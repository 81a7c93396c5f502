/*
 * Renders a padded column that summarizes one category's indexing scope from a CategoryIndexState:
 * a fixed scope title, a line that depends on whether storage is connected, the overall scan
 * status, then either a grant-access button or totals, and one block per coverage volume. Every
 * value shown comes from the constructor arguments, and user actions leave only through the two
 * callbacks: onRetry when access is denied and onCancel while a scan runs.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.index.CategoryIndexState
import app.index.ScanStatus
import com.zenletor.R

/**
 * hasStorage only picks between two scope strings and does not change which other rows appear.
 */
class CategoryItemContent(
    private val hasStorage: Boolean,
    private val state: CategoryIndexState,
    private val onRetry: () -> Unit,
    private val onCancel: () -> Unit,
) {
    /**
     * Called like a function from composable code; the fields are read-only, so showing a newer
     * state needs a new instance.
     */
    @Composable
    operator fun invoke(
    ) {
        Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Text(
                            stringResource(R.string.category_scope_title),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Text(
                            stringResource(
                                if (hasStorage) R.string.category_storage_scope_connected
                                else R.string.category_storage_scope_metadata_only
                            ),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Text(
                            stringResource(state.status.labelRes),
                            style = MaterialTheme.typography.titleSmall,
                        )
                        // DENIED swaps the totals line for a retry button, so the file and stale
                        // counts are hidden exactly when access is missing.
                        if (state.status == ScanStatus.DENIED) {
                            TextButton(onClick = onRetry) {
                                Text(stringResource(R.string.grant_access))
                            }
                        } else {
                            // The string's two placeholders take, in order, the size of
                            // state.files and state.staleEntries, e.g. 120 files and 3 stale
                            // entries.
                            Text(
                                stringResource(
                                    R.string.category_total_coverage,
                                    state.files.size,
                                    state.staleEntries,
                                )
                            )
                        }
                        // The progress bar and cancel button appear together only while status is
                        // SCANNING; DENIED and every other status show neither.
                        if (state.status == ScanStatus.SCANNING) {
                            LinearProgressIndicator(Modifier.fillMaxWidth())
                            TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel_indexing)) }
                        }
                        // One block per entry in state.coverage, in list order; an empty list
                        // skips straight to the omissions note.
                        state.coverage.forEach { volume ->
                            Column {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // weight(1f) lets the description fill the remaining row width
                                    // so the status label stays at the row's end.
                                    Text(
                                        volume.volume.description,
                                        style = MaterialTheme.typography.labelLarge,
                                        modifier = Modifier.weight(1f),
                                    )
                                    Text(
                                        stringResource(volume.status.labelRes),
                                        style = MaterialTheme.typography.labelMedium,
                                    )
                                }
                                volume.volume.path?.let {
                                    Text(it, style = MaterialTheme.typography.bodySmall)
                                }
                                // Per-volume results only exist once a volume has been reached
                                if (volume.status != ScanStatus.PENDING && volume.status != ScanStatus.UNAVAILABLE) {
                                    // The placeholders take, in order, files examined,
                                    // inaccessible entries and skipped entries.
                                    Text(
                                        stringResource(
                                            R.string.category_scope_volume_results,
                                            volume.filesExamined,
                                            volume.inaccessibleEntries,
                                            volume.skippedEntries,
                                        ),
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        }
                        Text(
                            stringResource(R.string.category_scope_omissions),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
    }
}
