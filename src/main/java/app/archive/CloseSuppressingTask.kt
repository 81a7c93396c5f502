/*
 * Flushes the extractor held in the shared reference, if there is one, passing the cancel flag;
 * any flush error is added to the original failure as suppressed, and the result is then null.
 */
package app.archive

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class CloseSuppressingTask(
    private val failure: Throwable,
    private val progress: Ref.ObjectRef<ArchiveExtractor?>,
    private val canceled: Boolean,
) {

    suspend operator fun CoroutineScope.invoke() = runCatching {
        progress.element?.flush(canceled)
    }.onFailure { error ->
        failure.addSuppressed(error)
    }.getOrNull()
}
