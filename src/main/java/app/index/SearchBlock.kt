/*
 * Runs the search as a flow body, collecting matches and per-volume coverage in lists that persist
 * across all volumes and are copied into each emitted snapshot. invoke visits the volumes in
 * order, appends a coverage entry for each and lets walk rewrite that last entry as it counts.
 * Permission is checked before the first volume, at the end of each walk and once more for the
 * final status. The lists are never reset, so each instance serves a single collection.
 */
package app.index

import app.storage.StorageVolumeInfo
import com.zenletor.data.model.FileItem
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.util.Date
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/**
 * Walks the mounted volumes depth first, without following links, and emits the growing result:
 * after every [FileSearcher.bufferSize] matches, after each volume, and once at the end. At most
 * [FileSearcher.maxEntries] files are listed; beyond that the result is PARTIAL. Hidden entries and
 * the Android folder of a volume are walked only with [includeSystem]. With [requiresIndex] folders
 * whose name matches are listed too.
 */
class SearchBlock(
    private val volumes: List<StorageVolumeInfo>,
    private val hasPermission: () -> Boolean,
    private val includeSystem: Boolean,
    private val searcher: FileSearcher,
    private val requiresIndex: Boolean,
    private val matcher: (FileItem) -> Boolean,
) : suspend (FlowCollector<CategoryIndexState>) -> Unit {
    /**
     * Shared across volumes; snapshot copies them so emitted states do not change later.
     */
    private val files = mutableListOf<FileItem>()
    private val coverage = mutableListOf<CategoryVolumeCoverage>()
    /**
     * Set once the match cap is reached; it forces the final status to PARTIAL.
     */
    private var limited = false

    override suspend fun invoke(collector: FlowCollector<CategoryIndexState>) {
        // Without permission a single DENIED state is emitted and nothing is walked.
        if (!hasPermission()) {
            collector.emit(CategoryIndexState(status = ScanStatus.DENIED))
            return
        }
        volumes.forEach { volume ->
            val root = volume.path?.takeIf { volume.isMounted }
            // A volume with no path or not mounted is recorded as UNAVAILABLE with zero counts and
            // is not walked.
            if (root == null) {
                coverage += CategoryVolumeCoverage(volume, ScanStatus.UNAVAILABLE, 0, 0, 0)
                return@forEach
            }
            // The entry is appended before walking, because walk rewrites coverage at lastIndex.
            coverage += CategoryVolumeCoverage(volume, ScanStatus.SCANNING, 0, 0, 0)
            collector.emit(snapshot(ScanStatus.SCANNING))
            val status = walk(collector, volume, File(root).toPath())
            // Keeps the counts walk wrote and sets the returned status.
            coverage[coverage.lastIndex] = coverage.last().copy(status = status)
            collector.emit(snapshot(ScanStatus.SCANNING))
        }
        val final = when {
            !hasPermission() -> ScanStatus.DENIED
            // UNAVAILABLE volumes do not make the result partial; a DENIED or PARTIAL volume does.
            // Once the cap is reached, later volumes are still walked, but each stops at its first
            // match.
            limited || coverage.any { it.status != ScanStatus.COMPLETE && it.status != ScanStatus.UNAVAILABLE } -> ScanStatus.PARTIAL
            else -> ScanStatus.COMPLETE
        }
        collector.emit(snapshot(final))
    }

    private fun snapshot(status: ScanStatus) = CategoryIndexState(status = status, files = files.toList(), coverage = coverage.toList())

    private suspend fun walk(collector: FlowCollector<CategoryIndexState>, volume: StorageVolumeInfo, root: Path): ScanStatus {
        // A stack: removeLast takes the newest folder, so the walk is depth first.
        val pending = ArrayDeque<Path>()
        pending.add(root)
        var examined = 0
        var inaccessible = 0
        var skipped = 0
        var sinceEmit = 0
        while (pending.isNotEmpty()) {
            // Cancellation is checked once per folder.
            currentCoroutineContext().ensureActive()
            val directory = pending.removeLast()
            val children = try {
                // Children are sorted in descending order, so the first-sorted folder is pushed
                // last and popped next; for c, b and a, folder a is walked first.
                Files.newDirectoryStream(directory).use { stream -> stream.sortedDescending() }
            } catch (_: IOException) {
                // An unreadable folder counts once as inaccessible and the walk goes on.
                inaccessible++
                continue
            } catch (_: SecurityException) {
                inaccessible++
                continue
            }
            for (child in children) {
                val name = child.fileName.toString()
                val attributes = try {
                    // NOFOLLOW_LINKS makes a link report itself, so links are skipped even with
                    // includeSystem.
                    Files.readAttributes(child, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
                } catch (_: IOException) {
                    inaccessible++
                    continue
                }
                // Counts only the entries whose attributes could be read.
                examined++
                if (attributes.isSymbolicLink || (!includeSystem && (name.startsWith(".") || (directory == root && name == "Android")))) {
                    skipped++
                    continue
                }
                val item = FileItem(
                    name = name,
                    path = child.toString(),
                    isDirectory = attributes.isDirectory,
                    size = if (attributes.isDirectory) 0L else attributes.size(),
                    lastModified = Date(attributes.lastModifiedTime().toMillis()),
                    isHidden = name.startsWith("."),
                )
                // Folders are queued whether or not they match.
                if (attributes.isDirectory) pending.add(child)
                if ((requiresIndex || !attributes.isDirectory) && matcher(item)) {
                    // The cap is checked before adding, so files never holds more than maxEntries
                    // and the match that finds it full is dropped.
                    if (files.size >= searcher.maxEntries) {
                        limited = true
                        coverage[coverage.lastIndex] = CategoryVolumeCoverage(volume, ScanStatus.PARTIAL, examined, inaccessible, skipped)
                        return ScanStatus.PARTIAL
                    }
                    files += item
                    // Counts matches since the last emission; with a bufferSize of 50, states go
                    // out at the 50th and 100th match.
                    if (++sinceEmit >= searcher.bufferSize) {
                        sinceEmit = 0
                        coverage[coverage.lastIndex] = CategoryVolumeCoverage(volume, ScanStatus.SCANNING, examined, inaccessible, skipped)
                        collector.emit(snapshot(ScanStatus.SCANNING))
                    }
                }
            }
        }
        // Permission lost during the walk marks the volume DENIED instead of COMPLETE.
        val status = if (!hasPermission()) ScanStatus.DENIED else ScanStatus.COMPLETE
        coverage[coverage.lastIndex] = CategoryVolumeCoverage(volume, status, examined, inaccessible, skipped)
        return status
    }
}
