/*
 * Runs file searches across storage volumes and re-checks listed items against the disk. Both
 * search entry points build their flow in searchFlow, which hands the volumes, permission
 * callback, system flag, this searcher, an index flag and a match predicate to SearchBlock and
 * runs it on Dispatchers.IO. Name search matches a trimmed query as a case-insensitive substring
 * and sets the index flag. Type search uses the browse filter and clears it. delete and
 * isAccessible read attributes without following links and use ReadablePathFunction as their
 * readability check.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FileSearcher {
    var maxEntries: Int = 50000
    var bufferSize: Int = 128

    /**
     * Holds the readability test that delete and isAccessible apply to a path.
     */
    private val dispatcher: Function1<Path, Boolean> = ReadablePathFunction

    fun searchByName(
        query: String,
        volumes: List<StorageVolumeInfo>,
        includeSystem: Boolean,
        hasPermission: () -> Boolean
    ): Flow<CategoryIndexState> {
        val normalizedQuery = query.trim()
        // An empty or whitespace-only query throws IllegalArgumentException here, before any flow
        // exists.
        require(normalizedQuery.isNotEmpty()) { "Enter a file name to search" }
        // For example, the query " report " matches an item named "Annual_Report.pdf".
        return searchFlow(volumes, includeSystem, hasPermission, true) { item: FileItem ->
            item.name.contains(normalizedQuery, ignoreCase = true)
        }
    }

    fun searchByType(
        params: BrowseParams,
        volumes: List<StorageVolumeInfo>,
        includeSystem: Boolean,
        hasPermission: () -> Boolean
    ): Flow<CategoryIndexState> =
        searchFlow(volumes, includeSystem, hasPermission, false, params.filter::matches)

    private fun searchFlow(
        volumes: List<StorageVolumeInfo>,
        includeSystem: Boolean,
        hasPermission: () -> Boolean,
        requiresIndex: Boolean,
        matcher: Function1<FileItem, Boolean>
    ): Flow<CategoryIndexState> {
        // flowOn moves only the upstream search work onto the IO pool, and collectors still
        // receive states in their own context.
        return flow(SearchBlock(volumes, hasPermission, includeSystem, this, requiresIndex, matcher))
            .flowOn(Dispatchers.IO)
    }

    /**
     * The view models' check of a listed item before it is opened (they call it delete): true while
     * the item is still there under its path, reached without symlinks, readable and of the listed
     * kind. It removes nothing.
     */
    fun delete(file: FileItem): Boolean = try {
        val path = File(file.path).toPath()
        val attributes = Files.readAttributes(path, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
        // toRealPath resolves every link, so any symlinked component or a form such as "a/../b"
        // makes the equality fail.
        path.toRealPath() == path.toAbsolutePath() && dispatcher(path) &&
            (if (file.isDirectory) attributes.isDirectory else attributes.isRegularFile)
    } catch (_: IOException) {
        false
    } catch (_: SecurityException) {
        false
    }

    // A file counts as accessible only if it is reached without symlinks, lies inside a mounted volume
    // and still matches the listed type, size and modification time.
    fun isAccessible(
        file: FileItem,
        volumes: List<StorageVolumeInfo>,
        hasPermission: () -> Boolean
    ): Boolean {
        // Permission is checked first and asked again just before accepting, so a grant lost
        // during the disk checks still gives false.
        if (!hasPermission()) {
            return false
        }
        var accessible = false
        try {
            val path = File(file.path).toPath()
            val canonical = path.toRealPath()
            // The real path is absolute, so a relative item path never equals it and is rejected.
            if (canonical == path && dispatcher(path)) {
                val insideVolume = volumes.any { volume: StorageVolumeInfo ->
                    volume.isMounted && runCatching {
                        // A null volume path throws in checkNotNull, and runCatching turns that or
                        // an IO failure into false for that volume only.
                        canonical.startsWith(File(checkNotNull(volume.path)).toPath().toRealPath())
                    }.getOrDefault(false)
                }
                val attributes = Files.readAttributes(
                    path, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS
                )
                val matchesType = if (file.isDirectory) attributes.isDirectory
                    else attributes.isRegularFile && attributes.size() == file.size
                if (insideVolume && matchesType &&
                    attributes.lastModifiedTime().toMillis() == file.lastModified.time &&
                    hasPermission()
                ) {
                    accessible = true
                }
            }
        } catch (_: IOException) {
        } catch (_: SecurityException) {
        }
        return accessible
    }
}
