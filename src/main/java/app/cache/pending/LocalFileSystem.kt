/*
 * Implements the RemoteStorage operations over java.io File paths on the device. Blocking work is
 * moved to Dispatchers.IO, and most operations hand off to task objects run through runTask, to
 * ListDirectory and CreateFile, or to AppUtils helpers. toFileItem is the converter that listing,
 * copy and move results pass through. copyFile and moveFile work on File directly, and moveFile
 * falls back to copyFile followed by delete when a rename does not succeed.
 */
package app.cache.pending

import app.helpers.AppUtils
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.OutputStream
import java.io.File
import java.io.InputStream

class LocalFileSystem: RemoteStorage {
    /**
     * getTypeId returns this value, so changing it changes the reported type id.
     */
    val depth: Int = 4

    /**
     * With depth at 4 this never equals SHELL_TYPE_ID (5), so the shell branches in isSameLocation
     * and containsFrom depend only on the other storage.
     */
    override fun getTypeId(): Int {
        return depth
    }

    override suspend fun connect() {
    }

    /**
     * Returns null for a path with no parent component, e.g. "name.txt" or "/".
     */
    override fun getParentPath(path: String): String? {
        return File(path).parent
    }

    override fun isSameStorage(other: RemoteStorage): Boolean {
        return other is LocalFileSystem
    }

    override fun isSameLocation(
        other: RemoteStorage,
        path: String,
        otherPath: String
    ): Boolean {
        // A shell storage compares the paths itself, with the arguments swapped so its own path
        // comes first; any other storage goes to the shared volume check.
        return if (other.getTypeId() == SHELL_TYPE_ID) {
            other.isSamePath(otherPath, path)
        } else {
            AppUtils.isSameVolumePath(this, path, other, otherPath)
        }
    }

    override fun isDirectory(path: String): Boolean? {
        // Only paths under /storage/ get an answer, and they are reported as directories; null
        // leaves the answer open.
        return if (path.startsWith("/storage/")) { true } else null
    }

    override fun isSamePath(first: String, second: String): Boolean {
        // Canonical forms resolve ".", ".." and symbolic links, so "/a/../b" equals "/b";
        // canonicalFile can throw IOException.
        return File(first).canonicalFile == File(second).canonicalFile
    }

    override suspend fun listFiles(path: String): Result<List<FileItem>> {
        // ListDirectory reads the disk synchronously, so it runs on the IO dispatcher rather than
        // the caller's.
        return withContext(Dispatchers.IO) {
            ListDirectory(this@LocalFileSystem, path).invoke()
        }
    }

    override suspend fun openOutputStream(path: String): Result<OutputStream> {
        return withContext(Dispatchers.IO) {
            // runTask executes the task's suspend body with this IO scope as receiver, keeping the
            // task's blocking I/O off the caller's thread.
            runTask(OpenOutputStreamTask(path, null))
        }
    }

    override suspend fun openInputStream(path: String): Result<InputStream> {
        return withContext(Dispatchers.IO) {
            runTask(OpenInputStreamTask(path, null))
        }
    }

    override suspend fun exists(path: String): Boolean {
        return withContext(Dispatchers.IO) {
            // T is inferred as Boolean here, so the task's value is returned unwrapped.
            runTask(FileExistsCheck(path, null))
        }
    }

    override suspend fun delete(path: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            runTask(DeleteFileAction(path, null))
        }
    }

    override suspend fun openNewFile(folderPath: String, name: String): Result<NamedOutput> {
        return withContext(Dispatchers.IO) {
            // Creation goes straight to CreateFile, which refuses to overwrite an existing name.
            CreateFile(folderPath, name).invoke()
        }
    }

    override suspend fun getFileInfo(path: String): Result<FileItem> {
        return withContext(Dispatchers.IO) {
            runTask(ReadFileTask(this@LocalFileSystem, path, null))
        }
    }

    override suspend fun renameFile(path: String, destPath: String): Result<FileItem> {
        return withContext(Dispatchers.IO) {
            runTask(RenameFileTask(path, destPath, this@LocalFileSystem, null))
        }
    }

    override suspend fun downloadFile(path: String, data: String, size: Long?, onProgress: ((LoadOptions) -> Unit)?): Result<Unit> {
        // This method does not switch to the IO dispatcher itself; it passes straight to
        // AppUtils.copyPathToItem.
        return AppUtils.copyPathToItem(this, path, data, size, onProgress)
    }

    override suspend fun writeFromStream(
        path: String,
        stream: InputStream,
        fileName: String?,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?
    ): Result<FileItem> {
        return AppUtils.writeStreamToItem(this, path, stream, fileName, size, onProgress)
    }

    override suspend fun createFile(sourcePath: String, targetPath: String): Result<FileItem> {
        return withContext(Dispatchers.IO) {
            runTask(CreateFileAction(sourcePath, targetPath, this@LocalFileSystem, null))
        }
    }

    override suspend fun createDirectory(
        sourcePath: String,
        targetPath: String
    ): Result<FileItem> {
        return withContext(Dispatchers.IO) {
            runTask(CreateDirectoryAction(sourcePath, targetPath, this@LocalFileSystem, null))
        }
    }

    override suspend fun contains(path: String, newName: String): Boolean {
        return AppUtils.containsInParents(this, path, newName)
    }

    override suspend fun containsFrom(source: RemoteStorage, sourcePath: String, destPath: String): Boolean {
        // A shell storage answers the containment check itself; otherwise AppUtils decides, given
        // this storage and the source.
        return if (source.getTypeId() == SHELL_TYPE_ID) {
            source.contains(sourcePath, destPath)
        } else {
            AppUtils.containsIfSameStorage(
                source1 = this@LocalFileSystem,
                sourcePath = sourcePath,
                source2 = source,
                destPath = destPath
            )
        }
    }

    fun toFileItem(file: File): FileItem {
        // Directories get size 0 rather than File.length, whose value for a folder is unspecified.
        return FileItem(
            name = file.name,
            path = file.absolutePath,
            isDirectory = file.isDirectory,
            size = if (file.isDirectory) 0L else file.length(),
            lastModified = java.util.Date(file.lastModified()),
            isHidden = file.isHidden,
            permissions = buildString {
                // Builds a three-character flag string from this process's access, e.g. "rw-" for
                // a readable, writable, non-executable file.
                append(if (file.canRead()) "r" else "-")
                append(if (file.canWrite()) "w" else "-")
                append(if (file.canExecute()) "x" else "-")
            },
            source = FileSource.LOCAL
        )
    }

    /** Copies a file or a whole folder; an existing target is not replaced. */
    override suspend fun copyFile(sourcePath: String, targetPath: String): Result<FileItem> =
        withContext(Dispatchers.IO) {
            // runCatching turns the require and check failures, I/O errors and the
            // CancellationException from an abort into a failed Result.
            runCatching {
                val source = File(sourcePath)
                val target = File(targetPath)
                require(source.exists()) { "Source does not exist: $sourcePath" }
                check(!target.exists()) { "${target.name} already exists in this folder" }
                // walkTopDown yields each folder before its contents, so parents exist before
                // files are written into them; an abort stops between entries, leaving what was
                // already copied.
                source.walkTopDown().forEach { file ->
                    AbortSignal.checkTransferCancelled()
                    // The first entry is the source itself, whose relative path is empty, so it
                    // maps to target; "src/a/b.txt" under source "src" maps to "target/a/b.txt".
                    val copy = File(target, file.relativeTo(source).path)
                    if (file.isDirectory) {
                        // mkdirs returns false when the folder already exists, so isDirectory
                        // accepts an existing folder.
                        check(copy.mkdirs() || copy.isDirectory) { "Could not create folder: ${copy.name}" }
                    } else {
                        // use closes both streams even if copyStreams throws, in which case a
                        // partly written copy is left behind.
                        file.inputStream().use { input ->
                            copy.outputStream().use { output ->
                                FileDownloader.copyStreams(input, output, file.path, file.length())
                            }
                        }
                        // The timestamp is set after the output stream is closed, so the write
                        // cannot move it afterwards.
                        copy.setLastModified(file.lastModified())
                    }
                }
                toFileItem(target)
            }
        }

    /** Renames when both paths share a file system, else copies and then deletes the source. */
    override suspend fun moveFile(sourcePath: String, targetPath: String): Result<FileItem> {
        // A failed check returns its failure at once through the non-local return in getOrElse.
        val moved = withContext(Dispatchers.IO) {
            runCatching {
                val source = File(sourcePath)
                val target = File(targetPath)
                require(source.exists()) { "Source does not exist: $sourcePath" }
                check(!target.exists()) { "${target.name} already exists in this folder" }
                // renameTo reports failure as false instead of throwing, which sends control to
                // the copy fallback.
                source.renameTo(target)
            }
        }.getOrElse { return Result.failure(it) }
        // After a rename the source is gone, so the item is read from the target path.
        if (moved) return withContext(Dispatchers.IO) { runCatching { toFileItem(File(targetPath)) } }
        // The source is deleted only after the copy succeeds; if the delete fails the result is a
        // failure even though the copy exists.
        return copyFile(sourcePath, targetPath).mapCatching { item -> delete(sourcePath).getOrThrow(); item }
    }

    companion object {
        /** Type id of FileRepository, the root and Shizuku storages that reach the same paths. */
        const val SHELL_TYPE_ID = 5

        /** The static form the Java task classes call. */
        @JvmStatic
        fun toFileItem(fileSystem: LocalFileSystem, file: File): FileItem = fileSystem.toFileItem(file)
    }
}

/** Runs one of the Java task lambdas (a SuspendLambda of CoroutineScope) in this scope. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> kotlinx.coroutines.CoroutineScope.runTask(task: Function2<*, *, *>): T =
    (task as suspend kotlinx.coroutines.CoroutineScope.() -> T).invoke(this)
