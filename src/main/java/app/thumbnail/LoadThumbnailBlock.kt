/*
 * Runs one thumbnail load. It takes a semaphore permit and a pooled entry, reuses or opens the
 * entry's storage, reads the bytes through the cache and decodes them. The entry goes back to the
 * channel and the permit is released however the load ends.
 */
package app.thumbnail

import app.ui.components.ThumbnailDecoder
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class LoadThumbnailBlock(
    private val cache: ThumbnailCache,
    private val item: FileItem,
    private val decoder: ThumbnailDecoder,
) {
    suspend operator fun invoke(): Any? {
        ThumbnailCache.placeholder.acquire()
        try {
            val entry = cache.entryChannel.receive()
            var completed = false
            try {
                currentCoroutineContext().ensureActive()
                val storage = entry.storage ?: cache.context().also { entry.storage = it }
                val stream = storage.openInputStream(item.path).getOrThrow()
                val bytes = cache.readThumbnail(stream)
                currentCoroutineContext().ensureActive()
                val result = decoder(bytes)
                // A load cancelled while decoding gives up its result and still drops its
                // connection.
                currentCoroutineContext().ensureActive()
                completed = true
                return result
            } finally {
                // A failed or cancelled transfer leaves the connection in an unknown state, so drop it
                if (!completed) {
                    // NonCancellable lets the suspending disconnect run even while this coroutine
                    // is being cancelled.
                    withContext(NonCancellable) { ClearEntryBlock(entry).run() }
                }
                // The channel's capacity equals the entry count, and this entry came from it, so
                // the entry always fits back.
                cache.entryChannel.trySend(entry)
            }
        } finally {
            ThumbnailCache.placeholder.release()
        }
    }
}
