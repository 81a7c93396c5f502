/*
 * Extracts ZIP and tar-family archives from a RemoteStorage into a new folder, and provides the
 * steps for building a ZIP from stored items. Three methods feed entries to an ArchiveExtractor:
 * scanLocalFile reads a ZIP on disk with random access, spoolAndScan first copies a stream into
 * such a temporary file, and scanStream reads a tar in one pass. During extract, small entries
 * pass through an ArchiveEntryCache that is drained before the extractor's report is flushed. For
 * ZIP creation, normalize and checkDestination check the name, collectEntries walks the selection
 * into archive names, and writeEntries streams them into a ZipArchiveOutputStream the caller
 * supplies.
 */
package app.archive

import app.cache.pending.NamedOutput
import app.cache.pending.RemoteStorage
import com.zenletor.data.archive.ArchiveConflictException
import com.zenletor.data.archive.ArchiveException
import com.zenletor.data.archive.CorruptArchiveException
import com.zenletor.data.archive.PartialExtractionException
import com.zenletor.data.archive.UnsupportedArchiveException
import com.zenletor.data.model.FileItem
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.ArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import org.apache.commons.compress.archivers.zip.ZipFile
import org.apache.commons.compress.compressors.zstandard.ZstdCompressorInputStream
import org.apache.commons.io.input.CloseShieldInputStream

/** Extraction and ZIP creation over any storage. */
internal object ArchiveIo {
    /**
     * Read size shared by every copy loop here, so each progress or read callback covers at most
     * 64 KiB.
     */
    private const val COPY_BUFFER_SIZE = 64 * 1024
    /**
     * Number of small entries the cache may write at the same time.
     */
    private const val CACHE_PARALLELISM = 4

    /**
     * Extracts [item] into a new folder of [destParent] named after the archive. Entries that
     * fail are skipped and reported when the format allows it (ZIP); any other failure removes
     * what was written. [onReport] gets the report of a finished extraction.
     */
    suspend fun extract(
        storage: RemoteStorage,
        item: FileItem,
        destParent: String,
        onReport: (ArchiveReport) -> Unit,
        progress: (TransferProgress) -> Unit,
    ): Result<FileItem> = withContext(Dispatchers.IO) {
        // The format comes from the name alone, so an unknown suffix fails before any storage
        // access.
        val format = ArchiveProvider.getType(item.name)
            ?: return@withContext Result.failure(UnsupportedArchiveException("${item.name} is not an archive this app can extract"))
        // The root folder is created lazily, only when the extractor asks for it.
        val extractor = ArchiveExtractor(storage, progress, null, RootProvider {
            // freeName avoids clashes: extracting "photos.zip" where "photos" exists gives "photos
            // (1)".
            createFolder(storage, destParent, freeName(storage, destParent, ArchiveProvider.baseName(item.name)))
        })
        // The cleanup task receives the extractor through this holder.
        val holder = Ref.ObjectRef<ArchiveExtractor?>().apply { element = extractor }
        try {
            // coroutineScope returns only after every parallel write started by the cache has
            // finished or failed.
            coroutineScope {
                // Small entries are written in parallel; the cache is drained before the report.
                val cache = ArchiveEntryCache(extractor, this, CACHE_PARALLELISM)
                extractor.smallFileCache = cache
                try {
                    // The source stream is closed before the cache is drained. A size of 0 or less
                    // is passed as null, meaning unknown.
                    storage.openInputStream(item.path).getOrThrow().use { stream ->
                        ZipEntryWriteTask(format, extractor, item, stream, item.size.takeIf { it > 0 }, storage)()
                    }
                    // Drains the cache before the scope ends, so the flushed report counts the
                    // cached entries.
                    cache.evictAll()
                } catch (failure: Throwable) {
                    // NonCancellable lets the flush run even when the failure is a cancellation.
                    withContext(NonCancellable) { cache.flush() }
                    throw failure
                }
            }
            // A flush that yields no report throws inside the try, so an empty archive also goes
            // through the cleanup below.
            val report = extractor.flush(true)
                ?: throw CorruptArchiveException("${item.name} holds no entries")
            extractor.reportCompletion()
            onReport(report)
            Result.success(report.rootItem)
        } catch (failure: Throwable) {
            withContext(NonCancellable) {
                // Cleanup runs under NonCancellable so it completes even after cancellation.
                with(CloseSuppressingTask(failure, holder, false)) { invoke() }
            }
            // A cancellation is rethrown after cleanup rather than returned as a failed Result.
            asCancellation(failure)?.let { throw it }
            // A root that cleanup could not remove still holds part of the archive.
            val root = extractor.rootItem
            val error = when {
                // A non-runtime cause is wrapped. A ZipException after the root exists becomes an
                // ArchiveException inside PartialExtractionException, not CorruptArchiveException.
                root != null -> PartialExtractionException(root, failure as? RuntimeException ?: ArchiveException(failure.message ?: "Extraction stopped", failure))
                failure is ZipException -> CorruptArchiveException(failure.message ?: "The archive is damaged", failure)
                else -> failure
            }
            Result.failure(error)
        }
    }

    /** [name] itself, or "name (n)" for the first n that is free in [parent]. */
    private suspend fun freeName(storage: RemoteStorage, parent: String, name: String): String {
        if (!storage.exists(join(parent, name))) return name
        // Tries "name (1)", "name (2)", … with one exists call each, and returns the first that is
        // free.
        return generateSequence(1) { it + 1 }.map { "$name ($it)" }.first { !storage.exists(join(parent, it)) }
    }

    /**
     * "a" and "a/" both join with "b" as "a/b".
     */
    private fun join(parent: String, name: String): String = if (parent.endsWith("/")) parent + name else "$parent/$name"

    suspend fun createOutput(storage: RemoteStorage, parentPath: String, name: String): NamedOutput =
        storage.openNewFile(parentPath, name).getOrThrow()

    suspend fun createFolder(storage: RemoteStorage, parentPath: String, name: String): FileItem =
        storage.createDirectory(parentPath, name).getOrThrow()

    /**
     * The whole ZIP is spooled to a temporary file, since ZipFile needs random access. This
     * returns every entry below entryName at any depth, but not the entry named by entryName
     * itself.
     */
    suspend fun listEntries(storage: RemoteStorage, path: String, entryName: String): List<ZipEntryRef> {
        // An empty or "/" name gives an empty prefix, which lists the whole archive. "docs"
        // becomes "docs/".
        val prefix = entryName.trimEnd('/').let { if (it.isEmpty()) it else "$it/" }
        val refs = mutableListOf<ZipEntryRef>()
        storage.openInputStream(path).getOrThrow().use { stream ->
            spoolAndScan(stream, ".zip", null, {}) { file ->
                ZipFile.builder().setFile(file).get().use { zip ->
                    zip.entries.asSequence().filter { it.name.startsWith(prefix) && it.name != prefix }
                        .forEach { refs += ZipEntryRef(it.name, it.isDirectory, it.size) }
                }
            }
        }
        return refs
    }

    /** Checks a ZIP name given by the user; it must be a plain file name. */
    fun normalize(name: String): String {
        val trimmed = name.trim()
        // Checked after trimming, so " .. " is refused.
        require(trimmed.isNotEmpty() && trimmed != "." && trimmed != "..") { "Enter a name for the archive" }
        require('/' !in trimmed && '\u0000' !in trimmed) { "The archive name cannot contain /" }
        return trimmed
    }

    suspend fun checkDestination(storage: RemoteStorage, currentPath: String?, name: String) {
        // With no open folder this throws IllegalArgumentException with the given message.
        val parent = requireNotNull(currentPath) { "Open a folder to create the archive in" }
        val path = join(parent, name)
        if (storage.exists(path)) throw ArchiveConflictException(path)
    }

    /** The selected items and everything below them, each with its name inside the archive. */
    suspend fun collectEntries(
        storage: RemoteStorage,
        selected: List<FileItem>,
        onProgress: (TransferProgress) -> Unit,
    ): List<Pair<String, FileItem>> {
        val entries = mutableListOf<Pair<String, FileItem>>()
        // Depth-first: a folder is added before its children, which are sorted by name and named
        // "parent/child".
        suspend fun add(name: String, item: FileItem) {
            currentCoroutineContext().ensureActive()
            entries += name to item
            // done is the running count of entries found, so no total is known yet.
            onProgress(TransferProgress(state = TransferProgressState.READING_SOURCE, path = item.path, done = entries.size))
            if (item.isDirectory) {
                storage.listFiles(item.path).getOrThrow().sortedBy { it.name }.forEach { child -> add("$name/${child.name}", child) }
            }
        }
        selected.forEach { add(it.name, it) }
        return entries
    }

    suspend fun createDestination(storage: RemoteStorage, currentPath: String?, name: String): FileItem =
        storage.createFile(requireNotNull(currentPath), name).getOrThrow()

    suspend fun writeEntries(
        storage: RemoteStorage,
        entries: List<Pair<String, FileItem>>,
        zip: ZipArchiveOutputStream,
        onProgress: (TransferProgress) -> Unit,
    ): TransferProgress {
        // Directories count 0 bytes. Item sizes are trusted, so bytes may end above or below
        // totalBytes.
        val totalBytes = entries.sumOf { (_, item) -> if (item.isDirectory) 0L else item.size }
        var bytes = 0L
        val buffer = ByteArray(COPY_BUFFER_SIZE)
        entries.forEachIndexed { index, (name, item) ->
            currentCoroutineContext().ensureActive()
            // The trailing slash is what marks a directory entry in the ZIP.
            val entry = ZipArchiveEntry(if (item.isDirectory) "$name/" else name)
            entry.time = item.lastModified.time
            zip.putArchiveEntry(entry)
            if (!item.isDirectory) {
                storage.openInputStream(item.path).getOrThrow().use { input ->
                    while (true) {
                        currentCoroutineContext().ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        zip.write(buffer, 0, read)
                        bytes += read
                        // While an entry is copying, done stays at the count of finished entries
                        // (index). It reaches index + 1 only after the entry closes.
                        onProgress(TransferProgress(path = name, done = index, total = entries.size, bytes = bytes, totalBytes = totalBytes))
                    }
                }
            }
            zip.closeArchiveEntry()
            onProgress(TransferProgress(path = name, done = index + 1, total = entries.size, bytes = bytes, totalBytes = totalBytes))
        }
        // The final tick repeats the last counts with finished set.
        return TransferProgress(done = entries.size, total = entries.size, bytes = bytes, totalBytes = totalBytes, finished = true)
    }

    /**
     * Null for every other throwable, including errors that failureOf also treats as fatal.
     */
    fun asCancellation(t: Throwable): CancellationException? = t as? CancellationException

    /** Non-null when [t] must stop the whole job instead of being recorded for one entry. */
    fun failureOf(t: Throwable): Throwable? = when (t) {
        is CancellationException, is InterruptedException, is Error -> t
        else -> null
    }

    /**
     * Returns the exception itself when it is a cancellation or interruption, otherwise null.
     */
    fun recoverableOrNull(e: Exception): Throwable? = failureOf(e)

    /** Reads a ZIP on this device with random access; a damaged entry is skipped and reported. */
    suspend fun scanLocalFile(file: File, report: ArchiveExtractor) {
        ZipFile.builder().setFile(file).get().use { zip ->
            val entries = zip.entries.toList()
            report.totalEntries = entries.size
            // Unknown sizes (negative) count as 0 toward the total.
            report.totalBytes = entries.sumOf { it.size.coerceAtLeast(0L) }
            entries.forEach { entry ->
                if (entry.isDirectory) {
                    report.addDirectory(entry.name)
                } else {
                    // An entry that cannot be opened becomes a stream that throws on read, so
                    // writeFile sees the error for that entry alone.
                    val input = try {
                        zip.getInputStream(entry)
                    } catch (error: IOException) {
                        FailingInputStream(error)
                    }
                    input.use { report.writeFile(entry.name, it, entry.size) }
                }
            }
        }
    }

    /** Copies [input] to a temporary file with [suffix], hands it to [block], then deletes it. */
    suspend fun spoolAndScan(
        input: InputStream,
        suffix: String,
        expectedSize: Long?,
        onRead: (Long) -> Unit,
        block: suspend (File) -> Unit,
    ) {
        // The temporary file is deleted in finally, whether the copy, the size check or block
        // fails.
        val spooled = File.createTempFile("archive", suffix)
        try {
            spooled.outputStream().use { output ->
                val buffer = ByteArray(COPY_BUFFER_SIZE)
                var total = 0L
                while (true) {
                    currentCoroutineContext().ensureActive()
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    total += read
                    onRead(total)
                }
                // A stream that ends early (or runs long) is refused before block runs. For
                // example, 900 bytes read of an expected 1000 throws.
                if (expectedSize != null && total != expectedSize) {
                    throw IOException("The archive ended after $total of $expectedSize bytes")
                }
            }
            // Runs after the output is closed, so block sees the whole spooled file.
            block(spooled)
        } finally {
            spooled.delete()
        }
    }

    /** Reads an archive of the tar family entry by entry; a failure stops the extraction. */
    suspend fun scanStream(format: ArchiveProvider, name: String, input: CountingInputStream, report: ArchiveExtractor) {
        val decompressed = when (format) {
            ArchiveProvider.TAR -> input
            ArchiveProvider.TAR_ZSTD -> ZstdCompressorInputStream(input)
            // ZIP needs random access and is never read as a stream here.
            ArchiveProvider.ZIP -> throw UnsupportedArchiveException("$name must be read as a ZIP")
        }
        TarArchiveInputStream(decompressed).use { tar ->
            coroutineScope {
                while (true) {
                    val entry: ArchiveEntry = tar.nextEntry ?: break
                    when {
                        entry.isDirectory -> report.addDirectory(entry.name)
                        // The shield keeps a writeFile that closes its stream from closing the tar
                        // stream, which later entries still need.
                        tar.currentEntry.isFile -> report.writeFile(entry.name, CloseShieldInputStream.wrap(tar), entry.size)
                        // Links and device entries are not files to write.
                        else -> report.skipEntry(entry.name, "links and special files are not extracted")
                    }
                }
            }
        }
    }

    /**
     * Rethrows the same stored IOException on every read.
     */
    private class FailingInputStream(private val error: IOException) : InputStream() {
        override fun read(): Int = throw error
        override fun read(b: ByteArray, off: Int, len: Int): Int = throw error
    }
}
