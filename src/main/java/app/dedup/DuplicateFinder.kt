/*
 * Walks a directory tree depth-first, collecting regular files, and then reports groups of files
 * whose contents hash the same. run checks the root, drains the pending stack through
 * scanDirectory and scanEntry, and then calls findDuplicates. All of these methods update the same
 * mutable counters in state, so a finder is meant for a single run. Progress is reported once per
 * scanned directory and once per hashed candidate.
 */
package app.dedup

import app.archive.ResultComparator
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class DuplicateFinder(
    private val root: File,
    private val excludedKeywords: Set<String>,
    private val onProgress: (DuplicateScanProgress) -> Unit,
    private val hasher: FileHasher
) {
    /**
     * Immutable snapshot that is replaced through copy() on every counter change; its limited flag
     * also stops the walk loop.
     */
    private var state = DuplicateScan()
    private val files = mutableListOf<DuplicateFile>()
    /**
     * Used as a stack because run takes from the end, so subdirectories found last are scanned
     * first.
     */
    private val pending = ArrayDeque<Path>()
    /**
     * File keys of files already collected, so a second path to the same key is counted as a link
     * instead of a file.
     */
    private val seenKeys = linkedSetOf<String>()
    /**
     * Counts every directory entry read, including subdirectories and links, not just collected
     * files.
     */
    private var examined = 0L
    private var ignored: List<String> = emptyList()

    suspend fun run(): DuplicateScan {
        require(root.isDirectory && root.canRead()) { "The selected folder is no longer readable." }
        val rootPath = root.canonicalFile.toPath()
        // Rejects a root whose canonical path passes through the trash directory at any depth.
        require(rootPath.none { it.toString() == ".VoyagerTrash" }) { "Restore files from Trash before scanning them." }
        ignored = excludedKeywords.map { it.trim() }.filter(String::isNotEmpty)
        // An excluded root yields an empty result with only excludedDirectories set to 1.
        if (isIgnored(root.name, ignored)) return DuplicateScan(excludedDirectories = 1)
        pending.add(rootPath)
        while (pending.isNotEmpty() && !state.limited) {
            coroutineContext.ensureActive()
            // A directory skipped as a link moves on to the next pending path without reporting
            // progress.
            if (!scanDirectory(pending.removeLast())) continue
            onProgress(DuplicateScanProgress(files.size, null))
        }
        return findDuplicates()
    }

    private fun isIgnored(name: String, ignored: List<String>): Boolean = ignored.any { it.equals(name, true) }

    // Returns false when the directory was skipped as a link, so no progress is reported for it.
    private suspend fun scanDirectory(directory: Path): Boolean {
        try {
            // The real path differs from the normalized absolute path when any parent component
            // resolves through a link, so such directories count as links too.
            if (Files.isSymbolicLink(directory) || directory.toRealPath() != directory.toAbsolutePath().normalize()) {
                state = state.copy(linksSkipped = state.linksSkipped + 1)
                return false
            }
            Files.newDirectoryStream(directory).use { children ->
                for (child in children) {
                    coroutineContext.ensureActive()
                    scanEntry(child)
                }
            }
        } catch (_: NoSuchFileException) {
            state = state.copy(missing = state.missing + 1)
        } catch (_: IOException) {
            state = state.copy(unreadable = state.unreadable + 1)
        } catch (_: SecurityException) {
            state = state.copy(unreadable = state.unreadable + 1)
        }
        return true
    }

    private suspend fun scanEntry(path: Path) {
        examined++
        if (examined > hasher.limit * 2L) {
            state = state.copy(limited = true)
            return
        }
        try {
            val attributes = Files.readAttributes(
                path,
                BasicFileAttributes::class.java,
                LinkOption.NOFOLLOW_LINKS
            )
            when {
                attributes.isSymbolicLink -> state = state.copy(linksSkipped = state.linksSkipped + 1)
                attributes.isDirectory -> {
                    val name = path.fileName.toString()
                    // The trash directory and excluded names, matched case-insensitively, are
                    // counted and never queued.
                    if (name != ".VoyagerTrash" && !isIgnored(name, ignored)) {
                        pending.add(path)
                    } else {
                        state = state.copy(excludedDirectories = state.excludedDirectories + 1)
                    }
                }
                // Once the file list reaches the limit, the next regular file sets limited instead
                // of being added.
                attributes.isRegularFile -> if (files.size < hasher.limit) {
                    // Files sharing a file key (hard links) are only counted once.
                    val key = attributes.fileKey()?.toString()
                    if (key != null && !seenKeys.add(key)) {
                        state = state.copy(linksSkipped = state.linksSkipped + 1)
                    } else {
                        files += DuplicateFile(
                            path.toString(),
                            attributes.size(),
                            attributes.lastModifiedTime(),
                            key
                        )
                    }
                } else {
                    state = state.copy(limited = true)
                }
            }
        } catch (_: NoSuchFileException) {
            state = state.copy(missing = state.missing + 1)
        } catch (_: IOException) {
            state = state.copy(unreadable = state.unreadable + 1)
        } catch (_: SecurityException) {
            state = state.copy(unreadable = state.unreadable + 1)
        }
    }

    private suspend fun findDuplicates(): DuplicateScan {
        val groups = mutableListOf<DuplicateGroup>()
        // Only sizes shared by at least two files are hashed, because a file with a unique size
        // cannot have a duplicate.
        for (sameSize in files.groupBy { it.size }.values.filter { it.size > 1 }) {
            val byHash = linkedMapOf<String, MutableList<DuplicateFile>>()
            for (candidate in sameSize) {
                coroutineContext.ensureActive()
                onProgress(DuplicateScanProgress(files.size, candidate.path))
                try {
                    val hash = hasher.hashFile(candidate)
                    // Candidates are bucketed by hash within one size group. A file that fails to
                    // hash is counted by cause and left out of every bucket.
                    byHash.getOrPut(hash) { mutableListOf() } += candidate
                } catch (e: CancellationException) {
                    throw e
                } catch (_: NoSuchFileException) {
                    state = state.copy(missing = state.missing + 1)
                } catch (_: SkippedFileException) {
                    state = state.copy(skipped = state.skipped + 1)
                } catch (_: IOException) {
                    state = state.copy(unreadable = state.unreadable + 1)
                } catch (_: SecurityException) {
                    state = state.copy(unreadable = state.unreadable + 1)
                }
            }
            // Buckets holding a single file are dropped, and the files of each remaining group are
            // ordered by ResultComparator(2).
            byHash.forEach { (hash, duplicates) -> if (duplicates.size > 1) {
                groups += DuplicateGroup(hash, duplicates.sortedWith(ResultComparator(2)))
            } }
        }
        return state.copy(
            groups = groups.sortedWith(ResultComparator(1)),
            filesExamined = files.size
        )
    }
}
