/*
 * Loads remote image thumbnails through RemotePreviewLoader and keeps the bitmaps in one LruCache
 * shared by every instance, limited both by bitmap bytes and by entry count. Each instance tags
 * its keys with its own session object, so close drops only that instance's entries, and later
 * loads return null. Lookups and inserts run under the shared lock, but the remote load and decode
 * run outside it. Two callers may therefore load the same key at once; whoever finishes second
 * recycles its copy and returns the cached one. Exceptions other than cancellation become null,
 * and Errors are rethrown.
 */
package app.ui.components

import android.graphics.Bitmap
import android.util.LruCache
import app.cache.pending.RemoteStorage
import app.remote.RemotePreviewLoader
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.isNetwork
import java.io.Closeable
import java.util.concurrent.CancellationException

private const val MAX_CACHE_BYTES = 16L * 1024 * 1024

private const val MAX_ENTRIES = 256

class ThumbnailCache(
    action: () -> Any?,
) : ThumbnailProvider, Closeable {
    val loader = RemotePreviewLoader { action() as RemoteStorage }
    val session = Any()
    var closed = false

    override suspend fun loadThumbnail(
        item: FileItem,
        size: Int,
    ): Bitmap? =
        runCatching {
            require(
                item.source.isNetwork() && !item.isDirectory && item.isImage,
            ) {
                "Remote previews require an image"
            }
            require(size > 0) { "Thumbnail size must be positive" }
            // Requests above 256 are capped, so sizes 300 and 256 share one key.
            val boundedSize = minOf(size, 256)
            val key =
                ThumbnailKey(
                    session,
                    item.path,
                    item.size,
                    item
                        .lastModified.time,
                    boundedSize,
                )
            synchronized(lock) {
                check(!closed) { "Thumbnail session is closed" }
                cache[key]
            }?.let { return it }
            val loaded =
                loader.loadThumbnail(
                    item,
                    ThumbnailDecoder(
                        this,
                        boundedSize,
                    ),
                ) as Bitmap
            synchronized(lock) {
                if (closed) {
                    loaded.recycle()
                    return null
                }
                val existing = cache[key]
                if (existing == null) {
                    cache.put(key, loaded)
                    // On top of the byte limit, entries beyond 256 are evicted least recently used
                    // first, which is the order the snapshot lists them in.
                    while (cache.snapshot().size > MAX_ENTRIES) {
                        cache.remove(cache.snapshot().keys.first())
                    }
                    loaded
                } else {
                    loaded.recycle()
                    existing
                }
            }
        }.getOrElse { error ->
            if (error is CancellationException || error !is Exception) throw error
            null
        }

    /**
     * Calling close again does nothing. The loader is closed outside the lock, after this
     * session's bitmaps are removed from the cache.
     */
    override fun close() {
        synchronized(lock) {
            if (closed) return
            closed = true
            cache
                .snapshot()
                .keys
                .filter { it.session === session }
                .forEach(cache::remove)
        }
        loader.close()
    }

    companion object {
        val supportedMimeTypes =
            setOf(
                "image/jpeg",
                "image/webp",
                "image/heic",
                "image/heif",
            )

        val lock = Any()
        val cache =
            object : LruCache<ThumbnailKey, Bitmap>(
                MAX_CACHE_BYTES.toInt(),
            ) {
                override fun sizeOf(
                    key: ThumbnailKey,
                    value: Bitmap,
                ): Int = value.allocationByteCount
            }
    }
}
