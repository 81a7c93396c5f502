package app.cache.pending

import android.os.SystemClock
import app.archive.StreamCloser
import app.archive.StreamFlusher
import com.zenletor.data.model.FileItem
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileDownloader {

    // 64 KiB copy buffer.
    private const val COPY_BUFFER_SIZE = 64 * 1024

    /**
     * Copy bytes from [input] to [output], reporting cumulative progress via [onProgress]
     * after every chunk. Both streams are linked to the current transfer's cancellation target
     * while the copy runs, and the links are closed afterwards.
     */
    fun copyStreams(
        input: InputStream,
        output: OutputStream,
        path: String,
        total: Long?,
        now: () -> Long = { SystemClock.elapsedRealtime() },
        onProgress: (LoadOptions) -> Unit = {},
    ) {
        // Both streams are linked before the copy starts, so cancelling the transfer can reach a
        // read or write that is blocked.
        val inputLink: Closeable = AbortSignal.register(StreamCloser(input, 1))
        val outputLink: Closeable = AbortSignal.register(StreamFlusher(output, 2))
        try {
            copyAndReport(input, output, path, total, now, onProgress)
        } catch (transferError: Throwable) {
            // If the transfer was cancelled, report the cancellation rather than the copy error.
            AbortSignal.checkTransferCancelled()
            throw transferError
        } finally {
            // Links are closed on every path, success or failure, so they do not outlive this
            // copy.
            inputLink.close()
            outputLink.close()
        }
    }

    // Copy loop. Cancellation is checked before every read and write and once more at the end.
    fun copyAndReport(
        input: InputStream,
        output: OutputStream,
        path: String,
        total: Long?,
        now: () -> Long,
        onProgress: (LoadOptions) -> Unit,
    ) {
        var bytesCopied = 0L
        var emittedAny = false
        val startTime = now()
        val buffer = ByteArray(COPY_BUFFER_SIZE)
        while (true) {
            AbortSignal.checkTransferCancelled()
            val bytesRead = input.read(buffer)
            if (bytesRead < 0) break
            // A zero-byte read writes nothing and reports no progress. The loop goes back to the
            // cancellation check before reading again.
            if (bytesRead == 0) continue
            AbortSignal.checkTransferCancelled()
            output.write(buffer, 0, bytesRead)
            bytesCopied += bytesRead
            emittedAny = true
            // Elapsed time is clamped at 0, so a clock from `now` that returns a smaller value
            // never reports negative time.
            onProgress(LoadOptions(path, bytesCopied, total, (now() - startTime).coerceAtLeast(0L)))
        }
        AbortSignal.checkTransferCancelled()
        // If no progress was emitted (empty file), emit a single 0/total tick so the row renders.
        if (!emittedAny) {
            onProgress(LoadOptions(path, 0L, total, (now() - startTime).coerceAtLeast(0L)))
        }
    }

    fun sanitizeFileName(item: FileItem): String {
        // The name falls back to the last path segment, then to "download" when both are blank.
        val raw = item.name.ifBlank { item.path.substringAfterLast("/").ifBlank { "download" } }
        // Replace path separators and other characters unsafe in file names with `_` so the
        // result is a single file name rather than a path.
        return raw.replace(Regex("[\\\\/:*?\"<>|]"), "_")
    }

    fun uniqueFile(dir: File, baseName: String, isDir: Boolean): File {
        var candidate = File(dir, baseName)
        if (!candidate.exists()) return candidate
        val extSplit = if (isDir) null
        else baseName.indexOf('.').takeIf { it > 0 && it < baseName.lastIndex }
        val stem = extSplit?.let { baseName.substring(0, it) } ?: baseName
        val ext = extSplit?.let { baseName.substring(it) } ?: ""
        var n = 1
        while (candidate.exists()) {
            candidate = File(dir, "$stem ($n)$ext")
            n++
        }
        return candidate
    }

    // Downloads [items] into [dir] on the IO dispatcher and returns the file and folder counts.
    suspend fun downloadItems(
        repository: RemoteStorage,
        items: List<FileItem>,
        destinationDirectory: File,
        eventSink: (DownloadRequest) -> Any?,
    ): Result<DownloadResult> =
        withContext(Dispatchers.IO) {
            // Any failure becomes Result.failure and stops the remaining items. The partial counts
            // are not returned.
            downloadFilesCoroutine(destinationDirectory, items, eventSink, repository)
        }

    // Per-item download. A file is streamed into a unique local file; a folder is created locally
    // and its children are downloaded into it recursively. Partial output is removed on failure.
    suspend fun downloadItem(
        connection: RemoteStorage,
        item: FileItem,
        destinationRoot: File,
        counts: IntPair,   // [filesDownloaded, foldersDownloaded]
        onProgress: (LoadOptions) -> Unit,
    ) {
        // This check runs before each item, including each child in the recursion.
        AbortSignal.checkTransferCancelled()
        if (!item.isDirectory) {
            val target = uniqueFile(destinationRoot, sanitizeFileName(item), false)
            try {
                connection.openInputStream(item.path).getOrThrow().use { src ->
                    target.outputStream().use { out ->
                        copyStreams(src, out, item.path, item.size.takeIf { it >= 0 }, onProgress = onProgress)
                    }
                }
                // A cancellation that lands after the last chunk still deletes the file, and the
                // file is not counted.
                AbortSignal.checkTransferCancelled()
                counts.first++
            } catch (copyError: Throwable) {
                try {
                    // delete() returns false for a missing file too, so the error is raised only
                    // if the file still exists.
                    if (!target.delete() && target.exists()) {
                        throw IllegalStateException("Could not remove partial file: ${target.name}")
                    }
                } catch (cleanupError: Throwable) {
                    // A cleanup failure is attached to the original error, which is rethrown
                    // unchanged.
                    copyError.addSuppressed(cleanupError)
                }
                throw copyError
            }
            return
        }
        val folderTarget = uniqueFile(destinationRoot, sanitizeFileName(item), true)
        if (!folderTarget.mkdirs()) {
            throw IllegalStateException("Could not create folder: ${folderTarget.name}")
        }
        try {
            // The folder is counted before its children. On failure the whole folder, including
            // children already downloaded, is removed.
            counts.second++
            for (child in connection.listFiles(item.path).getOrThrow()) {
                downloadItem(connection, child, folderTarget, counts, onProgress)
            }
            AbortSignal.checkTransferCancelled()
        } catch (transferError: Throwable) {
            try {
                if (!folderTarget.deleteRecursively() && folderTarget.exists()) {
                    throw IllegalStateException("Could not remove partial folder: ${folderTarget.name}")
                }
            } catch (cleanupError: Throwable) {
                transferError.addSuppressed(cleanupError)
            }
            throw transferError
        }
    }
}
