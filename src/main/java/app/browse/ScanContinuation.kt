/*
 * Runs one search for FileScanViewModel and writes each emitted result or failure into its state
 * only while the scan's generation is current.
 */
package app.browse

import app.index.CategoryIndexState
import app.index.ScanStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun FileScanViewModel.scan(
    query: String,
    recursive: Boolean,
    scanGeneration: Long,
) {
    try {
        // Volumes are listed on the IO dispatcher before the search starts.
        val entries = withContext(Dispatchers.IO) { permissionChecker() }
        repository
            .searchByName(query, entries, recursive, permissionRequester)
            .collect { searchResult ->
                if (generation == scanGeneration) {
                    state.update { it.copy(result = searchResult) }
                }
            }
    } catch (cause: CancellationException) {
        // Cancellation is rethrown so it is not recorded as a failure.
        throw cause
    } catch (e: Exception) {
        // Only the scan that is still current may report its failure.
        if (generation == scanGeneration) {
            state.update {
                it.copy(
                    result =
                        if (permissionRequester()) {
                            // If permission is still held, the partial result is kept and marked
                            // FAILED; otherwise it is replaced by an empty DENIED result.
                            it.result.copy(status = ScanStatus.FAILED)
                        } else {
                            CategoryIndexState(status = ScanStatus.DENIED)
                        }
                )
            }
        }
    }
}
