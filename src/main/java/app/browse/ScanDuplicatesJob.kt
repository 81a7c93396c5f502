/*
 * Scans a folder for duplicate files after an optional earlier job finishes. The scan uses the
 * exclusion keywords read from preferences and the view model's hasher. Progress totals from the
 * finder are written into state as they arrive, and the final result clears the scanning flag.
 * Cancellation is caught and not rethrown: it clears scanning and sets a message instead.
 */
package app.browse

import app.dedup.DuplicateFinder
import app.ui.text.DynamicText
import app.ui.text.ResourceText
import com.zenletor.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import java.io.File

internal class ScanDuplicatesJob(
    private val store: Job?,
    private val viewModel: DuplicateScanController,
    private val folderPath: String,
) {
    /**
     * Waits for [store], if any, then runs the duplicate scan of [folderPath]
     * on the IO dispatcher and publishes the result.
     */
    suspend fun run() {
            val state = viewModel.state
            try {
                // Nothing below starts until that job completes; a null job skips the wait.
                store?.join()
                val hasher = viewModel.hasher
                val root = File(folderPath)
                val excludedKeywords = viewModel.preferences.readDuplicateExclusionKeywords()
                val scan = withContext(Dispatchers.IO) {
                    DuplicateFinder(
                        root = root,
                        excludedKeywords = excludedKeywords,
                        onProgress = { total ->
                            state.update { current -> current.copy(progress = total) }
                        },
                        hasher = hasher,
                    ).run()
                }
                // Only the result and the scanning flag change here, so progress keeps its last
                // reported total.
                state.update { current -> current.copy(scanning = false, result = scan) }
            } catch (error: CancellationException) {
                state.update { current -> current.copy(scanning = false, message = ResourceText(R.string.scanning_for_duplicates)) }
            } catch (error: Exception) {
                state.update { current -> current.copy(scanning = false, message = DynamicText(error.message ?: "Scan failed.")) }
            }
    }
}
