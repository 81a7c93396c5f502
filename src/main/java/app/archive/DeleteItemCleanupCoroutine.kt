package app.archive

import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the pending item's file if it exists and attaches any deletion
 * error to [failure]; does nothing when there is no pending item.
 */
public class DeleteItemCleanupCoroutine(
    private val pendingItem: Ref.ObjectRef<FileItem?>,
    private val failure: Throwable,
    private val storage: RemoteStorage,
) : suspend (CoroutineScope) -> Result<Unit>? {
    public override suspend fun invoke(scope: CoroutineScope): Result<Unit>? {
        // Null means nothing was pending, which is not the same as a successful Result.
        val item = pendingItem.element ?: return null
        val result = runCatching {
            if (storage.exists(item.path)) {
                storage.delete(item.path).getOrThrow()
            }
        }
        // A deletion error is attached as suppressed, so the original failure stays the primary
        // exception; the Result is still returned.
        result.exceptionOrNull()?.let { failure.addSuppressed(it) }
        return result
    }
}
