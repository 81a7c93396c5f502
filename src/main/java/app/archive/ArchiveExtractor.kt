/*
 * Unpacks archive entries into a destination storage under one root folder. The root is fetched
 * lazily from the root provider and, on first use, probed to learn whether the destination treats
 * names case-insensitively. Callers feed entries through addDirectory, writeFile and skipEntry:
 * each path is split, checked for duplicates and file/folder clashes, given its parent folders,
 * and renamed when a sibling name is taken. Files are streamed to the destination or, when a
 * small-file cache is set and the data fits in 1 MiB, handed to that cache. Folders and outputs
 * created here are logged in order, so flush can either return a report or delete them newest
 * first and reset the counters.
 */
package app.archive

import app.cache.pending.AbortSignal
import app.cache.pending.AbortSignal.Companion.checkTransferCancelled
import app.cache.pending.FileDownloader
import app.cache.pending.RemoteStorage
import com.zenletor.data.archive.ArchiveCleanupException
import com.zenletor.data.archive.ArchiveException
import com.zenletor.data.archive.UnsafeArchiveEntryException
import com.zenletor.data.archive.UnsupportedArchiveException
import com.zenletor.data.model.FileItem
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * caseInsensitive is mutable because a null value is replaced by the probe result the first time
 * the root folder is obtained.
 */
internal class ArchiveExtractor(
    val archiveProvider: RemoteStorage,
    private val onProgress: (TransferProgress) -> Unit,
    private var caseInsensitive: Boolean?,
    private val rootProvider: RootProvider,
) {
    var rootItem: FileItem? = null
    /**
     * Every entry path seen so far, joined with '/', used only to reject duplicate entries; paths
     * are compared exactly, without case folding.
     */
    private val normalizedPaths = mutableSetOf<String>()
    /**
     * Kind of each entry path and of each of its parent prefixes; the empty key stands for the
     * root.
     */
    private val entryKinds = mutableMapOf<String, EntryKind>()
    /**
     * Maps an entry path to the destination path it was created at, which may carry a rename
     * suffix.
     */
    val entryTargets = mutableMapOf<String, String>()
    /**
     * Per destination folder, child names after normalize are mapped to the folder path created
     * for them, or to null when the name is only reserved, as for files.
     */
    private val directoryChildren = mutableMapOf<String, MutableMap<String, String?>>()
    /**
     * Paths are kept in creation order, so a folder precedes its contents; cleanUp walks the list
     * backwards.
     */
    val createdPaths = mutableListOf<String>()
    /**
     * Counts finished directory entries and directly written files; cached, skipped and failed
     * entries are not counted here.
     */
    var entryCount = 0
    var fileCount = 0
    var totalEntries: Int? = null
    /**
     * Only the first 200 renames and errors are kept as details; the counts below include all of
     * them.
     */
    private val renamedEntries = mutableListOf<RenamedEntry>()
    private val errors = mutableListOf<FailedEntry>()
    private var renameCount = 0
    private var errorCount = 0
    var bytesWritten = 0L
    var totalBytes: Long? = null
    var sizeSupplier: (() -> Long)? = null
    var continueOnError = false
    var smallFileCache: ArchiveEntryCache? = null

    val archive: RemoteStorage get() = archiveProvider
    val entries: MutableMap<String, String> get() = entryTargets

    /**
     * Creates the root at most once until cleanUp and caches it. It also seeds the empty entry key
     * so paths resolve from the root, and probes case sensitivity only while that setting is still
     * null.
     */
    private suspend fun ensureRootFolder(): FileItem {
        rootItem?.let { return it }
        val root = rootProvider()
        rootItem = root
        entryKinds[""] = EntryKind.DIRECTORY
        entryTargets[""] = root.path
        if (caseInsensitive == null) {
            caseInsensitive = createFolder(root)
        }
        return root
    }

    /**
     * Walks the parent parts from the root, reusing folders already mapped for a prefix and
     * creating the rest, then returns the deepest folder's destination path. For parts a, b it
     * checks prefix a, then a/b; an empty list returns the root path.
     */
    private suspend fun ensureDirectories(
        parts: List<String>,
        entryPath: String,
    ): String {
        var keyPrefix = ""
        var parentPath = ensureRootFolder().path
        parts.forEach { retry ->
            keyPrefix = if (keyPrefix.isEmpty()) {
                retry
            } else {
                "$keyPrefix/$retry"
            }
            when (entryKinds[keyPrefix]) {
                // A file already occupies this prefix, so no folder can be placed under it.
                EntryKind.FILE -> {
                    throw UnsafeArchiveEntryException(
                        entryPath,
                        "the path conflicts with a file entry",
                    )
                }

                EntryKind.DIRECTORY -> {
                    parentPath = entryTargets.getValue(keyPrefix)
                    return@forEach
                }

                null -> Unit
            }
            // A folder already created under the same normalized name is reused, e.g. prefix A
            // then a on a case-insensitive destination. A name reserved only by a file maps to
            // null, so a new, renamed folder is made instead.
            val siblings = directoryChildren[parentPath]
            val existing = siblings?.get(normalize(retry))
            parentPath = if (siblings == null || existing == null) {
                val name = uniqueName(parentPath, retry, keyPrefix, true)
                val item = ArchiveIo.createFolder(archiveProvider, parentPath, name)
                createdPaths += item.path
                // getValue succeeds because uniqueName has just created the map for this parent;
                // the reserved null is replaced by the real path.
                directoryChildren.getValue(parentPath)[normalize(name)] = item.path
                item.path
            } else {
                existing
            }
            entryKinds[keyPrefix] = EntryKind.DIRECTORY
            entryTargets[keyPrefix] = parentPath
        }
        return parentPath
    }

    /**
     * Reserves a free name under the parent by its normalized key and returns it. On a clash it
     * tries suffix numbers 1, 2, 3 through nameWithSuffix and takes the first free one; e.g. when
     * the plain name and suffix 1 are taken, suffix 2 is used and counted as a rename.
     */
    private fun uniqueName(
        parentPath: String,
        name: String,
        entry: String,
        directory: Boolean,
    ): String {
        val siblings = directoryChildren.getOrPut(parentPath) { mutableMapOf() }
        if (!siblings.containsKey(normalize(name))) {
            siblings[normalize(name)] = null
            return name
        }
        val next = generateSequence(1) { retry -> retry + 1 }.first { retry ->
            val path = nameWithSuffix(name, retry, directory)
            !siblings.containsKey(normalize(path))
        }
        val renamed = nameWithSuffix(name, next, directory)
        siblings[normalize(renamed)] = null
        renameCount++
        if (renamedEntries.size < 200) {
            renamedEntries += RenamedEntry(entry, renamed)
        }
        return renamed
    }

    /**
     * Folding applies only after the probe found the destination case-insensitive; while the
     * setting is unknown or false, names compare exactly.
     */
    private fun normalize(name: String): String {
        return if (caseInsensitive == true) name.lowercase(Locale.ROOT) else name
    }

    /**
     * Counts every failure, keeps the first 200 with their error, and emits progress so the new
     * error count shows at once.
     */
    fun recordError(
        path: String,
        error: Throwable,
    ) {
        errorCount++
        if (errors.size < 200) {
            errors += FailedEntry(path, error)
        }
        reportProgress(path)
    }

    fun reportProgress(path: String?) {
        onProgress(
            buildProgress(
                archiveBytes = 0L,
                path = path,
            ),
        )
    }

    /**
     * Bytes come from sizeSupplier when one is set; otherwise they are finished files plus the
     * current entry's in-flight bytes, e.g. 5000 written and 300 copied so far gives 5300.
     */
    private fun buildProgress(
        archiveBytes: Long,
        path: String?,
    ): TransferProgress {
        val bytes = sizeSupplier?.invoke() ?: (bytesWritten + archiveBytes)
        return TransferProgress(
            path = path,
            done = entryCount,
            total = totalEntries,
            bytes = bytes,
            totalBytes = totalBytes,
            errors = errorCount,
            renames = renameCount,
        )
    }

    /**
     * Deletes everything this run created and resets its counters and maps; totalEntries,
     * totalBytes, the case setting and the cache are kept. Without a root nothing was created, so
     * it returns at once.
     */
    private suspend fun cleanUp() {
        val root = rootItem ?: return
        // Individual delete failures are swallowed so the walk continues. Contents go before their
        // folders, and progress shows only the last path segment, or the whole path when it has no
        // slash.
        val total = createdPaths.size
        // Created entries are removed newest first.
        createdPaths.asReversed().forEachIndexed { index, path ->
            runCatching { archiveProvider.delete(path).getOrThrow() }
            onProgress(
                TransferProgress(
                    state = TransferState.REMOVING,
                    path = path.substringAfterLast('/', path),
                    done = index + 1,
                    total = total,
                ),
            )
        }
        // The root itself is deleted last, and a failure here is thrown before the state reset
        // below.
        if (archiveProvider.exists(root.path)) {
            archiveProvider.delete(root.path).getOrThrow()
        }
        rootItem = null
        normalizedPaths.clear()
        entryKinds.clear()
        entryTargets.clear()
        directoryChildren.clear()
        createdPaths.clear()
        entryCount = 0
        fileCount = 0
        renamedEntries.clear()
        errors.clear()
        renameCount = 0
        errorCount = 0
        bytesWritten = 0L
    }

    /**
     * Returns a report only for a successful run that finished at least one entry; a failed run,
     * or a successful one with nothing finished, is rolled back. Null without a root means nothing
     * was started.
     */
    suspend fun flush(success: Boolean): ArchiveReport? {
        if (rootItem == null) return null
        if (success && entryCount > 0) return buildResult(partial = false)
        // Progress is captured before cleanUp zeroes the counters and emitted afterwards, so the
        // last update shows what had been reached.
        val progress = buildProgress(
            archiveBytes = 0L,
            path = null,
        )
        cleanUp()
        onProgress(progress)
        return null
    }

    suspend fun addDirectory(entryPath: String) {
        checkTransferCancelled()
        val parts = parsePath(entryPath)
        ensureDirectories(
            parts = parts,
            entryPath = entryPath,
        )
        // Counted only after its folders exist; a duplicate path or a clash with a file throws
        // first.
        entryCount++
        reportProgress(parts.joinToString("/"))
    }

    suspend fun writeFile(
        entryPath: String,
        input: InputStream,
        size: Long,
    ) {
        checkTransferCancelled()
        val parts = parsePath(entryPath)
        val normalizedEntry = parts.joinToString("/")
        // A file path already registered as a folder prefix is rejected. Marking it FILE before
        // creating its parents makes later entries beneath it fail in ensureDirectories, and the
        // mark stays even if the write fails.
        if (entryKinds[normalizedEntry] != null) {
            throw UnsafeArchiveEntryException(
                entryPath,
                "the path conflicts with another entry type",
            )
        }
        entryKinds[normalizedEntry] = EntryKind.FILE
        val parent = ensureDirectories(
            parts = parts.dropLast(1),
            entryPath = entryPath,
        )
        val remoteName = uniqueName(
            parentPath = parent,
            name = parts.last(),
            entry = normalizedEntry,
            directory = false,
        )
        val input = FailureTrackingInputStream(input)
        var sample = ByteArray(0)
        val cache = smallFileCache
        if (cache != null) {
            // Entries of at most 1 MiB are handed to the cache instead of being written directly.
            val head = try {
                // Larger declared sizes skip the cache. Otherwise up to 1_048_577 bytes, one past
                // the limit, are read in 64 KiB chunks, so an entry longer than its declared size
                // is detected.
                if (size > 1_048_576L) {
                    null
                } else {
                    val buffer = ByteArrayOutputStream(minOf(1_048_577, 65_536))
                    val temp = ByteArray(minOf(1_048_577, 65_536))
                    while (buffer.size() < 1_048_577) {
                        val read = input.read(
                            temp,
                            0,
                            minOf(temp.size, 1_048_577 - buffer.size()),
                        )
                        if (read < 0) break
                        buffer.write(temp, 0, read)
                    }
                    buffer.toByteArray()
                }
            } catch (error: Throwable) {
                // Recoverable read failures skip the entry with a recorded error; the reserved
                // name and the FILE mark remain.
                if (!isRecoverable(error, input)) throw error
                recordError(
                    path = normalizedEntry,
                    error = error,
                )
                return
            }
            if (head != null) {
                // Data read fully within the limit goes to the cache, and the method returns
                // without counting the entry. A head one byte over the limit is kept as sample,
                // written first, and the rest is streamed after it.
                if (head.size <= 1_048_576) {
                    cache.addEntry(normalizedEntry, parent, remoteName, head)
                    return
                }
                sample = head
            }
        }
        var archiveBytes = 0L
        try {
            val output = ArchiveIo.createOutput(
                archiveProvider,
                parent,
                remoteName,
            )
            // Registered before writing, so both the rollback here and a later cleanUp can find
            // the output.
            createdPaths += output.path
            entryTargets[normalizedEntry] = output.path
            try {
                // The registration stays in effect only for the copy and is closed by use
                // afterwards.
                AbortSignal.register { StreamFlusher(output.output, 0).invoke() }.use {
                    output.output.use { entryStream ->
                        entryStream.write(sample)
                        archiveBytes = sample.size.toLong()
                        FileDownloader.copyStreams(
                            input = input,
                            output = entryStream,
                            path = normalizedEntry,
                            total = size,
                        ) { copied ->
                            archiveBytes = sample.size + copied.bytesCopied
                            // Bytes so far include the sample, e.g. a 1_048_577-byte sample plus
                            // 10_000 copied reports 1_058_577.
                            onProgress(
                                buildProgress(
                                    archiveBytes = archiveBytes,
                                    path = normalizedEntry,
                                ),
                            )
                        }
                    }
                }
            } catch (error: Throwable) {
                // The partial output is removed even while the job is being cancelled.
                val cleanupError = withContext(NonCancellable) {
                    archiveProvider.delete(output.path)
                }.exceptionOrNull()
                // If the partial output cannot be deleted, a cleanup exception is built from the
                // output path and the original error, with the delete failure attached as
                // suppressed.
                if (cleanupError != null) {
                    throw ArchiveCleanupException(output.path, error).apply {
                        addSuppressed(cleanupError)
                    }
                }
                // The output is forgotten only after a successful delete.
                createdPaths -= output.path
                entryTargets -= normalizedEntry
                throw error
            }
        } catch (error: Throwable) {
            // A cleanup failure keeps its path logged, without duplicating it, so flush can retry
            // the deletion; the error is recorded and always rethrown.
            if (error is ArchiveCleanupException) {
                val archivePath = error.path
                if (archivePath !in createdPaths) createdPaths += archivePath
                entryTargets[normalizedEntry] = archivePath
                recordError(
                    path = normalizedEntry,
                    error = error,
                )
                throw error
            }
            // Other errors either skip the entry with a recorded error or abort the run, depending
            // on isRecoverable.
            if (!isRecoverable(error, input)) throw error
            recordError(
                path = normalizedEntry,
                error = error,
            )
            return
        }
        // Counted only after the copy finished; bytesWritten then absorbs this entry's bytes.
        entryCount++
        fileCount++
        bytesWritten += archiveBytes
        reportProgress(normalizedEntry)
    }

    // Checks whether the destination also resolves the root folder under its case-swapped name.
    private suspend fun createFolder(root: FileItem): Boolean {
        // The root must be addressable as its parent path plus its name, e.g. /x/Data, and it must
        // exist.
        require(root.path.endsWith("/${root.name}")) { "Cannot look up ${root.path} by name" }
        if (!archiveProvider.exists(root.path)) throw ArchiveException(
            "The new folder ${root.name} cannot be found on the destination",
            null,
        )
        // Swaps the case of each character, so Data becomes dATA; if /x/dATA also exists, the
        // destination is treated as case-insensitive. A name with no cased letters maps to itself,
        // so the probe then returns true.
        val alternateName = root.name.map { character ->
            if (character.isUpperCase()) {
                character.lowercaseChar()
            } else {
                character.uppercaseChar()
            }
        }.joinToString("")
        return archiveProvider.exists(
            "${root.path.dropLast(root.name.length)}$alternateName",
        )
    }

    /**
     * Splits the path through PathSplitter, throwing its failure, and rejects a path whose joined
     * parts were already seen, before any folder or output is created.
     */
    private fun parsePath(entryPath: String): List<String> {
        val parts = PathSplitter.split(entryPath).getOrThrow()
        val normalized = parts.joinToString("/")
        if (!normalizedPaths.add(normalized)) {
            throw UnsafeArchiveEntryException(
                entryPath,
                "duplicate normalized entry path",
            )
        }
        return parts
    }

    /**
     * Copies the capped lists so the report does not change with later state; a root is required.
     */
    private fun buildResult(partial: Boolean): ArchiveReport {
        return ArchiveReport(
            rootItem = checkNotNull(rootItem),
            entries = entryCount,
            files = fileCount,
            totalEntries = totalEntries,
            renames = renamedEntries.toList(),
            errors = errors.toList(),
            renameCount = renameCount,
            errorCount = errorCount,
            partial = partial,
        )
    }

    /**
     * When the entry total is unknown, the count done so far is used as the total.
     */
    fun reportCompletion() {
        onProgress(
            TransferProgress(
                done = entryCount,
                total = totalEntries ?: entryCount,
                bytes = sizeSupplier?.invoke() ?: bytesWritten,
                totalBytes = totalBytes,
                finished = true,
                errors = errorCount,
                renames = renameCount,
            ),
        )
    }

    /** Progress while a ZIP that cannot be read in place is copied to this device first. */
    fun reportReadingSource(bytes: Long) {
        onProgress(TransferProgress(state = TransferState.READING_SOURCE, bytes = bytes, totalBytes = totalBytes))
    }

    /** Records an entry that is left out on purpose, such as a link. */
    fun skipEntry(entryPath: String, reason: String) {
        recordError(entryPath, UnsupportedArchiveException(reason))
    }

    /**
     * Only Exceptions count, never cleanup failures or errors that ArchiveIo.failureOf classifies.
     * Unless continueOnError is set, an error is also fatal once the wrapped input reports failed.
     */
    private fun isRecoverable(
        error: Throwable,
        input: FailureTrackingInputStream,
    ): Boolean = error is Exception &&
            error !is ArchiveCleanupException &&
            ArchiveIo.failureOf(error) == null &&
            (continueOnError || !input.failed)
}
