/*
 * Removes the selected duplicate files, then rewrites the scan result without them. Progress
 * starts against the selected count. The removal runs on the IO dispatcher, with a CacheStore
 * built from the storage roots. Afterwards each group drops the removed paths, and groups left
 * with fewer than two files are discarded. The state then gets a summary of the removed count, the
 * failure count and the first failure. Cancellation clears the removing flag and is rethrown.
 * Other exceptions are reported and shown as the message.
 */
package app.browse

import app.dedup.DuplicateScan
import app.storage.StorageUtils
import app.cache.pending.CacheStore
import app.ui.text.ResourceText
import app.ui.text.DynamicText
import com.zenletor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import java.io.File

internal class RemoveDuplicatesJob(
    private val viewModel: DuplicateScanController,
    private val startMessage: ResourceText,
    private val screenState: DuplicateState,
    private val scanState: DuplicateScan,
    private val keepFirst: Boolean,
) {
    suspend fun run() {
            val channel = viewModel.operations
            channel.report(
                            OperationDetails(
                                title = startMessage,
                                total = screenState.selected.size,
                            ),
                        )
            val state = viewModel.state
            try {
                // mapNotNull skips any root whose path is null.
                val backupRoots = StorageUtils.listStorageRoots(viewModel.getApplication()).mapNotNull { root -> root.path?.let { path -> File(path) } }
                val cacheStore = CacheStore(backupRoots)
                val removalState = kotlin.jvm.internal.Ref.IntRef()
                val removal = withContext(Dispatchers.IO) {
                    DuplicateScanner(scanState, screenState, viewModel, keepFirst, cacheStore, removalState, startMessage).run()
                }
                if (removal.failures.isNotEmpty()) {
                    // Only the first failure message goes to the operation channel; the full
                    // failure count still appears in the summary below.
                    channel.reportError(IllegalStateException(removal.failures.values.first()))
                }

                val byHash = removal.removed
                // Example: a group holding a, b and c with b removed keeps a and c. If a and c
                // were both removed, the lone b remains and the group is dropped.
                val updated = scanState.groups.map { group ->
                    app.dedup.DuplicateGroup(
                        hash = group.hash,
                        files = group.files.filter { file -> file.path !in byHash },
                    )
                }.filter { group -> group.files.size > 1 }
                state.update { current ->
                    current.copy(
                        removing = false,
                        result = scanState.copy(groups = updated),
                        selected = emptySet(),
                        message = ResourceText(
                            R.string.removed_duplicates,
                            listOf(removal.removed.size, removal.failures.size, removal.failures.entries.firstOrNull()?.let { (path, message) -> "$path: $message" }.orEmpty()),
                        ),
                    )
                }
            } catch (error: kotlinx.coroutines.CancellationException) {
                // Clear the removal progress before passing the cancellation on.
                state.update { current -> current.copy(removing = false) }
                throw error
            } catch (error: Exception) {
                channel.reportError(error)
                state.update { current -> current.copy(removing = false, message = DynamicText(error.message ?: "Removal failed.")) }
            }
    }
}
