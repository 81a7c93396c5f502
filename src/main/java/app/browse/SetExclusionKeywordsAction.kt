/*
 * Runs the keyword-persisting job under NonCancellable, so cancelling the caller does not
 * interrupt the save once it has begun.
 */
package app.browse

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class SetExclusionKeywordsAction(
    private val viewModel: DuplicateScanController,
    private val keywords: Set<String>,
) {
    suspend fun run() {
            withContext(NonCancellable) {
                app.browse.PersistExclusionKeywordsJob(
                    viewModel = viewModel,
                    keywords = keywords,
                ).run()
            }
    }
}
