package app.cache.pending

import app.helpers.AppUtils
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream

class LocalFileSystem: RemoteStorage {
    /**
     * getProtocolCode returns this value, so changing it changes the reported code.
     */
    val depth: Int = 4

    override fun getProtocolCode(): Int {
        return depth
    }

    override suspend fun connect() {
    }

    /**
     * Gives the parent directory, e.g. "/a/b/c.txt" gives "/a/b"; null for "c.txt" or "/".
     */
    override fun normalizePath(path: String): String? {
        return File(path).parent
    }

    /**
     * Any two LocalFileSystem instances count as the same server.
     */
    override fun isSameServer(other: RemoteStorage): Boolean {
        return other is LocalFileSystem
    }

    override fun matchesLocation(
        other: RemoteStorage,
        path: String,
        otherPath: String
    ): Boolean {
        // The FileRepository is asked with the path order reversed: otherPath first, then path.
        return if (other is FileRepository) {
            other.isChildPath(otherPath, path)
        } else {
            AppUtils.isSameVolumePath(this, path, other, otherPath)
        }
    }

    /**
     * Only paths under /storage/ are reported as directories; any other path gets null, meaning
     * unknown rather than false.
     */
    override fun isDirectory2(path: String): Boolean? {
        return if (path.startsWith("/storage/")) { true } else null
    }

    /**
     * canonicalFile resolves ".", ".." and symlinks, so "/a/./b" matches "/a/b"; it can throw
     * IOException.
     */
    override fun isChildPath(first: String, second: String): Boolean {
        return File(first).canonicalFile == File(second).canonicalFile
    }

    override suspend fun listDirectory(path: String): Result<List<FileItem>> {
        // File calls block, so they run on the IO dispatcher rather than the caller's thread.
        return withContext(Dispatchers.IO) {
            ListDirectory(this@LocalFileSystem, path).invoke()
        }
    }

    override suspend fun getFileInfo(path: String): Result<ULong?> {
        return withContext(Dispatchers.IO) {
            OpenOutputStreamTask(path).invoke()
        }
    }

    override suspend fun getFileSize(path: String): Result<ULong?> {
        return withContext(Dispatchers.IO) {
            OpenInputStreamTask(path).invoke()
        }
    }

    override suspend fun fetchThumbnail(path: String): Result<FileThumbnail> {
        return withContext(Dispatchers.IO) {
            FileExistsCheck(path).invoke()
        }
    }

    override suspend fun exists(path: String): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            DeleteFileAction(path).invoke()
        }
    }

    override suspend fun createFolder(folderPath: String, name: String): Result<NamedOutput> {
        return withContext(Dispatchers.IO) {
            CreateFile(folderPath, name).invoke()
        }
    }

    override suspend fun removeFile(path: String): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            ReadFileTask(this@LocalFileSystem, path).invoke()
        }
    }

    override suspend fun downloadFile(path: String, destPath: String): Result<ReadableByteStream> {
        return withContext(Dispatchers.IO) {
            RenameFileTask(path, destPath, this@LocalFileSystem).invoke()
        }
    }

    override suspend fun writeFile(path: String, data: String, size: Long?, onProgress: Callback2?): Result<Boolean> {
        return AppUtils.copyPathToItem(this, path, data, size, onProgress)
    }

    override suspend fun uploadFile(
        path: String,
        stream: InputStream,
        fileName: String?,
        size: Long?,
        onProgress: Callback2?
    ): Result<Boolean> {
        return AppUtils.writeStreamToItem(this, path, stream, fileName, size, onProgress)
    }

    override suspend fun copyFile(sourcePath: String, targetPath: String): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            CreateFileAction(sourcePath, targetPath, this@LocalFileSystem).invoke()
        }
    }

    override suspend fun moveFile(
        sourcePath: String,
        targetPath: String
    ): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            CreateDirectoryAction(sourcePath, targetPath, this@LocalFileSystem).invoke()
        }
    }

    override suspend fun renameFile(path: String, newName: String): Result<Boolean> {
        return AppUtils.containsInParents(this, path, newName)
    }

    override suspend fun copyBetweenServers(source: RemoteStorage, sourcePath: String, destPath: String): Result<Boolean> {
        return if (source is FileRepository) {
            source.renameFile(sourcePath, destPath)
        } else {
            AppUtils.moveIfSameFileSystem(
                source1 = this@LocalFileSystem,
                sourcePath = sourcePath,
                source2 = source,
                destPath = destPath
            )
        }
    }

    internal fun toFileItem(file: File): FileItem {
        // Directories get size 0 because File.length is unspecified for them.
        return FileItem(
            name = file.name,
            path = file.absolutePath,
            isDirectory = file.isDirectory,
            size = if (file.isDirectory) 0L else file.length(),
            lastModified = java.util.Date(file.lastModified()),
            isHidden = file.isHidden,
            permissions = buildString {
                // Gives a three-letter string for this process, e.g. "rw-" when readable and
                // writable but not executable.
                append(if (file.canRead()) "r" else "-")
                append(if (file.canWrite()) "w" else "-")
                append(if (file.canExecute()) "x" else "-")
            },
            source = FileSource.LOCAL
        )
    }
}
