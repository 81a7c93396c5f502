package app.helpers

import app.cache.pending.FileDownloader
import app.cache.pending.LoadOptions
import app.cache.pending.PathPrefixCheck
import app.cache.pending.RemoteStorage
import app.cache.pending.runTask
import app.storage.InvalidName
import app.storage.OpenResult
import app.storage.ValidName
import com.zenletor.R
import com.zenletor.data.model.FileItem
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** The shared bodies behind the storage contract's default members. */
object AppUtils {

    /** Same storage and the same path there. */
    fun isSameVolumePath(first: RemoteStorage, firstPath: String, second: RemoteStorage, secondPath: String): Boolean =
        first.isSameStorage(second) && first.isSamePath(firstPath, secondPath)

    /** Compares two paths by text, ignoring trailing slashes. */
    fun pathsEqual(first: String, second: String): Boolean =
        normalize(first) == normalize(second)

    /** True when childPath is parentPath itself or lies below it. */
    suspend fun containsInParents(storage: RemoteStorage, parentPath: String, childPath: String): Boolean =
        coroutineScope { runTask(PathPrefixCheck(storage, parentPath, childPath, null)) }

    /** Collapses repeated slashes and drops a trailing one, so "/a//b/" reads "/a/b". */
    fun normalizeRemotePath(path: String): String = normalize(path.replace(Regex("/+"), "/"))

    /**
     * True when destPath in target is sourcePath of source itself or lies below it; storages that
     * are not the same never contain each other.
     */
    suspend fun containsIfSameStorage(
        source1: RemoteStorage,
        sourcePath: String,
        source2: RemoteStorage,
        destPath: String,
    ): Boolean = source1.isSameStorage(source2) && source1.contains(sourcePath, destPath)

    /** Copies storage's item at path into the local file localPath. */
    suspend fun copyPathToItem(
        storage: RemoteStorage,
        path: String,
        localPath: String,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?,
    ): Result<Unit> = runCatching {
        storage.openInputStream(path).getOrThrow().use { input ->
            withContext(Dispatchers.IO) {
                File(localPath).outputStream().use { output ->
                    FileDownloader.copyStreams(input, output, path, size, onProgress = onProgress ?: {})
                }
            }
        }
    }

    /** Writes input to path in storage and returns the written item. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun writeStreamToItem(
        storage: RemoteStorage,
        path: String,
        input: InputStream,
        fileName: String?,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?,
    ): Result<FileItem> = runCatching {
        storage.openOutputStream(path).getOrThrow().use { output ->
            withContext(Dispatchers.IO) {
                FileDownloader.copyStreams(input, output, path, size, onProgress = onProgress ?: {})
            }
        }
        storage.getFileInfo(path).getOrThrow()
    }

    /** Copies the local file localPath to targetPath in storage. */
    suspend fun uploadFromLocal(
        storage: RemoteStorage,
        localPath: String,
        targetPath: String,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?,
    ): Result<FileItem> = runCatching {
        val file = File(localPath)
        withContext(Dispatchers.IO) { file.inputStream() }.use { input ->
            writeStreamToItem(storage, targetPath, input, file.name, size ?: file.length(), onProgress).getOrThrow()
        }
    }

    /**
     * Checks a name typed for a new or renamed item: it must not be blank, "." or "..", hold a
     * slash or a NUL, or be longer than 255 bytes in UTF-8. A valid name comes back trimmed.
     */
    fun validateFileName(name: String): OpenResult {
        val trimmed = name.trim()
        return when {
            trimmed.isEmpty() -> InvalidName(R.string.file_name_empty)
            trimmed == "." || trimmed == ".." -> InvalidName(R.string.file_name_reserved)
            trimmed.contains('/') || trimmed.contains('\u0000') -> InvalidName(R.string.file_name_invalid_characters)
            trimmed.toByteArray(Charsets.UTF_8).size > 255 -> InvalidName(R.string.file_name_too_long)
            else -> ValidName(trimmed)
        }
    }

    private fun normalize(path: String): String = path.trimEnd('/').ifEmpty { "/" }
}
