/*
 * Runs archive entry writes as coroutines on a bounded IO dispatcher and records their results on
 * the EntryWriter, oldest first. addEntry first drains the oldest pending writes until the count
 * and byte limits allow the new content. It then starts the write and reclaims any finished writes
 * at the head. removeEntry awaits one write and records its path, counters, progress or error. The
 * entries map and totalBytes are read and written without locking.
 */
package app.archive

import app.cache.pending.AbortSignal
import com.zenletor.data.archive.ArchiveCleanupException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/** Sliding window of outstanding archive writes:
 *  at most [maxEntries] entries or [maxBytes] buffered at once, added entries start in parallel,
 *  the oldest is awaited for backpressure. */
internal class ArchiveEntryCache(
    private val archive: EntryWriter,
    private val scope: CoroutineScope,
    parallelism: Int,
) {
    private val dispatcher = Dispatchers.IO.limitedParallelism(parallelism)
    /**
     * With parallelism 4, up to 32 writes may be pending, and at most 4 of them run at once on the
     * dispatcher.
     */
    private val maxEntries = parallelism * 8
    /**
     * This 16 MiB cap is on the summed sizes of pending contents. A single larger entry is still
     * accepted once the map is empty, because the eviction loop stops there.
     */
    private val maxBytes = 16L * 1024 * 1024
    private var totalBytes = 0L

    private class FileEntry(
        val mode: Int,
        val source: Deferred<Result<String>>,
    )

    /**
     * Insertion order makes keys.first() the oldest pending write.
     */
    private val entries = LinkedHashMap<String, FileEntry>()

    suspend fun addEntry(label: String, entryName: String, newName: String, content: ByteArray) {
        /**
         * With 15 MiB pending and 2 MiB incoming, the oldest writes are awaited until the sum fits
         * under 16 MiB.
         */
        while (entries.isNotEmpty() && (entries.size >= maxEntries || totalBytes + content.size > maxBytes)) {
            removeEntry(entries.keys.first())
        }
        val source = scope.async(dispatcher) {
            // NonCancellable lets a started write and its cleanup finish even if scope is
            // cancelled. runCatching turns failures into a Result value.
            withContext(NonCancellable) {
                runCatching {
                    writeEntry(entryName = entryName, newName = newName, content = content)
                }
            }
        }
        /**
         * mode holds the byte size, which is later subtracted from totalBytes and added to
         * bytesWritten.
         */
        entries[label] = FileEntry(content.size, source)
        totalBytes += content.size.toLong()
        // Reclaim entries at the head that have already finished.
        while (entries.values.firstOrNull()?.source?.isCompleted == true) {
            removeEntry(entries.keys.first())
        }
    }

    /** Writes [content] to a newly created entry and returns the entry's path. */
    private suspend fun writeEntry(entryName: String, newName: String, content: ByteArray): String {
        // The abort is checked before any output is created.
        AbortSignal.checkTransferCancelled()
        val output = ArchiveIo.createOutput(archive.archive, entryName, newName)
        try {
            output.output.use { out ->
                out.write(content)
            }
            return output.path
        } catch (t: Throwable) {
            // A partly written file is deleted before rethrowing. If deletion fails,
            // ArchiveCleanupException carries the leftover path, with the delete failure
            // suppressed.
            try {
                if (archive.archive.exists(output.path)) {
                    archive.archive.delete(output.path).getOrThrow()
                }
            } catch (t1: Throwable) {
                throw ArchiveCleanupException(output.path, t).also { it.addSuppressed(t1) }
            }
            throw t
        }
    }

    private suspend fun removeEntry(name: String): Boolean {
        // Unknown names return false and leave totalBytes unchanged.
        val entry = entries.remove(name) ?: return false
        totalBytes -= entry.mode.toLong()
        val result =
            try {
                entry.source.await()
            } catch (e: CancellationException) {
                Result.failure(e)
            }
        result
            .onSuccess { newName ->
                archive.createdPaths.add(newName)
                archive.entries[name] = newName
                archive.entryCount++
                archive.fileCount++
                archive.bytesWritten += entry.mode.toLong()
                archive.reportProgress(name)
            }.onFailure { t ->
                when (t) {
                    is ArchiveCleanupException -> {
                        // The undeleted file is recorded before the error is rethrown to the
                        // caller of addEntry or evictAll.
                        archive.createdPaths.add(t.path)
                        archive.entries[name] = t.path
                        archive.recordError(name, t)
                        throw t
                    }

                    is Exception -> if (ArchiveIo.recoverableOrNull(t) != null) throw t else archive.recordError(name, t)

                    else -> throw t
                }
            }
        // Exceptions for which recoverableOrNull returns non-null are rethrown. Other exceptions
        // are recorded as errors.
        return true
    }

    /** Await and drop every outstanding entry, oldest first. */
    suspend fun evictAll() {
        while (entries.isNotEmpty()) {
            removeEntry(entries.keys.first())
        }
    }

    suspend fun flush() {
        // Each pending write is awaited, but only created or leftover paths and the counts are
        // recorded. Progress, bytesWritten and archive.entries stay untouched, and no error is
        // rethrown.
        entries.values.forEach { entry ->
            val result = kotlin.runCatching { entry.source.await() }.getOrElse { Result.failure(it) }
            when {
                result.isSuccess -> {
                    val newName = result.getOrThrow()
                    archive.createdPaths.add(newName)
                    archive.entryCount++
                    archive.fileCount++
                }

                else -> {
                    val e = result.exceptionOrNull()

                    if (e is ArchiveCleanupException) {
                        archive.createdPaths.add(e.path)
                    }
                }
            }
        }
        entries.clear()
    }
}
