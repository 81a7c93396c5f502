package app.cache.pending

import app.helpers.AppUtils
import com.zenletor.data.model.FileItem
import java.io.InputStream
import java.io.OutputStream

/**
 * The one storage contract: local files, SAF trees, shells and the remote servers implement it.
 * Suspending members return a Result; isDirectory, isSamePath and getParentPath answer without
 * suspending.
 */
interface RemoteStorage {
    fun getTypeId(): Int

    suspend fun connect()

    suspend fun disconnect() {
    }

    fun getParentPath(path: String): String?

    fun isSameStorage(other: RemoteStorage): Boolean

    /**
     * Takes the other storage and both paths, so the answer may depend on the pair of locations,
     * not just the two storages.
     */
    fun isSameLocation(other: RemoteStorage, path: String, otherPath: String): Boolean =
        AppUtils.isSameVolumePath(this, path, other, otherPath)

    /**
     * Boxed Boolean, so an implementation may return null and callers must allow for it.
     */
    fun isDirectory(path: String): Boolean?

    fun isSamePath(first: String, second: String): Boolean = AppUtils.pathsEqual(first, second)

    suspend fun listFiles(path: String): Result<List<FileItem>>

    suspend fun getFileInfo(path: String): Result<FileItem>

    suspend fun exists(path: String): Boolean

    /** Folders are removed together with their contents. */
    suspend fun delete(path: String): Result<Unit>

    suspend fun getFileSize(path: String): Result<Long> = getFileInfo(path).map { it.size }

    suspend fun openInputStream(path: String): Result<InputStream>

    /** Creates or truncates the file; the caller closes the stream. */
    suspend fun openOutputStream(path: String): Result<OutputStream>

    /** Creates parentPath/name, failing if it exists, and opens it for writing. */
    suspend fun openNewFile(parentPath: String, name: String): Result<NamedOutput>

    suspend fun createFile(parentPath: String, name: String): Result<FileItem>

    suspend fun createDirectory(parentPath: String, name: String): Result<FileItem>

    /** Renames within the same folder. */
    suspend fun renameFile(path: String, newName: String): Result<FileItem>

    suspend fun copyFile(sourcePath: String, targetPath: String): Result<FileItem>

    suspend fun moveFile(sourcePath: String, targetPath: String): Result<FileItem>

    /** Copies the item at sourcePath to the local file localPath. */
    suspend fun downloadFile(
        sourcePath: String,
        localPath: String,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?,
    ): Result<Unit> = AppUtils.copyPathToItem(this, sourcePath, localPath, size, onProgress)

    /** Copies the local file localPath to targetPath in this storage. */
    suspend fun uploadFile(
        localPath: String,
        targetPath: String,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?,
    ): Result<FileItem> = AppUtils.uploadFromLocal(this, localPath, targetPath, size, onProgress)

    suspend fun writeFromStream(
        path: String,
        input: InputStream,
        fileName: String?,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?,
    ): Result<FileItem> = AppUtils.writeStreamToItem(this, path, input, fileName, size, onProgress)

    /** True when childPath is parentPath itself or lies below it. */
    suspend fun contains(parentPath: String, childPath: String): Boolean =
        AppUtils.containsInParents(this, parentPath, childPath)

    /** True when targetPath here is sourcePath of source itself or lies below it. */
    suspend fun containsFrom(source: RemoteStorage, sourcePath: String, targetPath: String): Boolean =
        AppUtils.containsIfSameStorage(this, sourcePath, source, targetPath)
}
