/*
 * Loads remote images as thumbnails over a pool of two reusable storage connections, bounding each
 * transfer by size and by time. loadThumbnail checks the item and runs a LoadThumbnailBlock in the
 * IO scope under a fresh AbortSignal, then awaits it. The block borrows an entry from entryChannel
 * and reads its bytes through readThumbnail. close cancels the scope, aborts pending signals and
 * leaves disconnection to EntryCloser, after which new loads fail.
 */
package app.thumbnail

import app.cache.pending.AbortSignal
import app.cache.pending.AbortableStream
import app.cache.pending.RemoteStorage
import app.ui.components.ThumbnailDecoder
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.isNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class ThumbnailCache(internal val context: () -> RemoteStorage) : Closeable {
    private val timeoutMillis = 15_000L
    internal val entries = ArrayList<CacheEntry>(PARALLEL_TRANSFERS).apply {
        repeat(PARALLEL_TRANSFERS) { add(CacheEntry()) }
    }
    /**
     * The channel starts out holding every entry, so receiving one checks it out.
     */
    internal val entryChannel = Channel<CacheEntry>(entries.size).also {
        for (entry in entries) it.trySend(entry)
    }
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val closed = AtomicBoolean(false)
    private val cancellations = ConcurrentHashMap.newKeySet<AbortSignal>()

    override fun close() {
        if (!closed.compareAndSet(false, true)) return
        scope.cancel()
        // Aborting interrupts blocking stream reads, which coroutine cancellation alone may not
        // reach.
        for (signal in cancellations) signal.abortAll()
        // A fresh scope is needed because scope was just cancelled, and close returns without
        // waiting for the disconnects.
        CoroutineScope(Dispatchers.IO).launch { EntryCloser(this@ThumbnailCache).closeEntries() }
    }

    suspend fun loadThumbnail(item: FileItem, decoder: ThumbnailDecoder): Any? {
        check(!closed.get()) { "Thumbnail session is closed" }
        require(item.source.isNetwork() && !item.isDirectory && item.isImage) { "Remote previews require an image" }
        require(item.size <= MAX_TRANSFER_BYTES) { "Image exceeds the thumbnail transfer limit" }
        val signal = AbortSignal()
        cancellations.add(signal)
        // Installs the signal as the thread-local current signal while the load runs, so timeout or
        // close can abort it.
        val deferred = scope.async(AbortSignal.current.asContextElement(signal)) {
            LoadThumbnailBlock(this@ThumbnailCache, item, decoder)()
        }
        try {
            val result = withTimeout(timeoutMillis) { deferred.await() }
            // A load that finishes while the cache is closing is still reported as a failure.
            check(!closed.get()) { "Thumbnail session is closed" }
            return result
        } finally {
            // This runs on success, failure, timeout or caller cancellation. It stops any load
            // still running and removes the signal from the set.
            signal.abortAll()
            deferred.cancel()
            cancellations.remove(signal)
        }
    }

    internal suspend fun readThumbnail(stream: InputStream): ByteArray =
        AbortSignal.register { if (stream is AbortableStream) stream.abort() else stream.close() }.use {
            stream.use {
                try {
                    val output = ByteArrayOutputStream()
                    val buffer = ByteArray(8192)
                    while (true) {
                        currentCoroutineContext().ensureActive()
                        AbortSignal.checkTransferCancelled()
                        // Reads at most one byte past the limit so oversized images are detected
                        val read = stream.read(buffer, 0, minOf(8192, MAX_TRANSFER_BYTES + 1 - output.size()))
                        if (read < 0) break
                        if (read == 0) continue
                        // For example, with 8,388,600 bytes stored, the read asks for at most 9.
                        // Receiving all 9 makes 8,388,609 and fails, while reaching end of stream
                        // at exactly the limit succeeds.
                        require(output.size() + read <= MAX_TRANSFER_BYTES) { "Image exceeds the thumbnail transfer limit" }
                        output.write(buffer, 0, read)
                    }
                    currentCoroutineContext().ensureActive()
                    output.toByteArray()
                } catch (e: Throwable) {
                    runCatching { if (stream is AbortableStream) stream.abort() else stream.close() }
                    throw e
                }
            }
        }

    companion object {
        private const val PARALLEL_TRANSFERS = 2
        private const val MAX_TRANSFER_BYTES = 8_388_608

        /**
         * Because it lives in the companion object, this semaphore limits loads across all caches
         * together, not per cache.
         */
        internal val placeholder = Semaphore(PARALLEL_TRANSFERS)
    }
}
