package app.cache.pending

import com.zenletor.data.model.FileItem
import com.zenletor.data.model.TrashEntry
import java.io.File
import java.io.IOException
import java.util.Properties
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteRecursively

/**
 * The trash: each storage root holds a .VoyagerTrash folder with one folder per entry, holding
 * metadata.properties and the deleted item as payload. A move builds the entry as
 * .pending-<id> first and then renames it to <id>; PendingCacheScanner finishes moves that were
 * interrupted after both files were written.
 */
class CacheStore(val roots: List<File>) {

    val dirs: List<File> get() = roots

    /** A complete entry folder of root's trash, or null for pending and broken folders. */
    fun entryFor(root: File, dir: File): File? =
        dir.takeIf {
            it.parentFile == pendingDirFor(root) && !it.name.startsWith(PENDING_PREFIX) &&
                File(it, METADATA).isFile && File(it, PAYLOAD).exists()
        }

    /** Every entry of every root, newest first. */
    suspend fun entries(): List<TrashEntry> = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        PendingCacheScanner(this@CacheStore).scan()
            .mapNotNull { readEntry(it) }
            .sortedWith(SortComparator(0) as Comparator<TrashEntry>)
    }

    suspend fun moveToTrash(paths: List<String>) {
        for (path in paths) {
            moveToTrash(path).getOrThrow()
        }
    }

    /** Moves the item at path into the trash of the root that holds it. */
    suspend fun moveToTrash(path: String): Result<TrashEntry> = withContext(Dispatchers.IO) {
        runCatching {
            val file = File(path).absoluteFile
            if (!file.exists()) throw IOException("${file.name} does not exist")
            val root = rootOf(file) ?: throw IOException("${file.name} is not on a storage with a Trash")
            val trashDir = cacheDirOf(root)
            if (file == root.absoluteFile || file.startsWith(trashDir.absoluteFile)) {
                throw IOException("${file.name} cannot be moved to Trash")
            }
            if (!trashDir.isDirectory && !trashDir.mkdirs()) {
                throw IOException("Could not create the Trash folder")
            }
            val id = UUID.randomUUID().toString()
            val pending = File(trashDir, PENDING_PREFIX + id)
            if (!pending.mkdir()) throw IOException("Could not move ${file.name} to Trash")
            val deletedAt = System.currentTimeMillis()
            val isDirectory = file.isDirectory
            try {
                val metadata = Properties()
                metadata.setProperty(KEY_PATH, file.path)
                metadata.setProperty(KEY_NAME, file.name)
                metadata.setProperty(KEY_DIRECTORY, isDirectory.toString())
                metadata.setProperty(KEY_DELETED_AT, deletedAt.toString())
                File(pending, METADATA).outputStream().use { metadata.store(it, null) }
                // A rename keeps the move atomic: the item is either in place or in the trash.
                if (!file.renameTo(File(pending, PAYLOAD))) {
                    throw IOException("Could not move ${file.name} to Trash")
                }
            } catch (failure: Throwable) {
                pending.deleteRecursively()
                throw failure
            }
            val entryDir = File(trashDir, id)
            // If this rename fails the entry stays pending and the next listing promotes it.
            val finalDir = if (pending.renameTo(entryDir)) entryDir else pending
            TrashEntry(id, file.path, file.name, isDirectory, deletedAt, finalDir, File(finalDir, PAYLOAD))
        }
    }

    /**
     * Puts the entry back at its original path; when that name is taken meanwhile, the item comes
     * back as "name (n)".
     */
    suspend fun restore(entry: TrashEntry): Result<FileItem> = withContext(Dispatchers.IO) {
        runCatching {
            val original = File(entry.originalPath)
            val parent = original.parentFile ?: throw IOException("Could not restore ${entry.displayName}")
            if (!parent.isDirectory && !parent.mkdirs()) {
                throw IOException("Could not recreate the folder of ${entry.displayName}")
            }
            val target = FileDownloader.uniqueFile(parent, original.name, entry.isDirectory)
            if (!entry.payload.renameTo(target)) throw IOException("Could not restore ${entry.displayName}")
            entry.entryDirectory.deleteRecursively()
            local.toFileItem(target)
        }
    }

    /** Copies the entry's item into destinationPath, keeping it in the trash. */
    suspend fun copyOut(entry: TrashEntry, destinationPath: String): Result<FileItem> {
        val target = withContext(Dispatchers.IO) {
            FileDownloader.uniqueFile(File(destinationPath), entry.displayName, entry.isDirectory)
        }
        return local.copyFile(entry.payload.path, target.path)
    }

    @OptIn(ExperimentalPathApi::class)
    suspend fun deletePermanently(entry: TrashEntry): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // A link in the entry is removed itself, not followed.
            try {
                entry.entryDirectory.toPath().deleteRecursively()
            } catch (failure: IOException) {
                throw IOException("Could not remove ${entry.displayName} from Trash", failure)
            }
        }
    }

    suspend fun emptyTrash(): Result<Int> = withContext(Dispatchers.IO) { EmptyTrash(this@CacheStore)() }

    private val local = LocalFileSystem()

    // The deepest root that holds file, so a volume mounted inside another gets its own trash.
    private fun rootOf(file: File): File? =
        roots.filter { file.startsWith(it.absoluteFile) }.maxByOrNull { it.absolutePath.length }

    private fun readEntry(dir: File): TrashEntry? = runCatching {
        val metadata = Properties()
        File(dir, METADATA).inputStream().use { metadata.load(it) }
        val path = metadata.getProperty(KEY_PATH) ?: return null
        TrashEntry(
            id = dir.name,
            originalPath = path,
            displayName = metadata.getProperty(KEY_NAME) ?: File(path).name,
            isDirectory = metadata.getProperty(KEY_DIRECTORY).toBoolean(),
            deletedAt = metadata.getProperty(KEY_DELETED_AT)?.toLongOrNull() ?: dir.lastModified(),
            entryDirectory = dir,
            payload = File(dir, PAYLOAD),
        )
    }.getOrNull()

    companion object {
        const val TRASH_DIR_NAME = ".VoyagerTrash"
        private const val PENDING_PREFIX = ".pending-"
        private const val METADATA = "metadata.properties"
        private const val PAYLOAD = "payload"
        private const val KEY_PATH = "originalPath"
        private const val KEY_NAME = "name"
        private const val KEY_DIRECTORY = "isDirectory"
        private const val KEY_DELETED_AT = "deletedAt"

        fun cacheDirOf(root: File): File = File(root, TRASH_DIR_NAME)

        fun pendingDirFor(root: File): File = cacheDirOf(root)
    }
}
