package app.browse

import app.cache.pending.AbortSignal
import app.cache.pending.LoadOptions
import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** Bytes per second of one copy so far, 0 before any time has passed. */
val LoadOptions.bytesPerSecond: Long
    get() = if (elapsedMillis > 0L) bytesCopied * 1000L / elapsedMillis else 0L

/** Path of [name] inside the folder [parent]. */
internal fun childPath(parent: String, name: String): String = parent.trimEnd('/') + "/" + name

/**
 * Copies and moves items between two storages through the storage contract. An existing item of the
 * same name is a conflict that [resolve] answers; a copy that fails or is cancelled leaves no
 * partial file behind.
 */
object FileLoader {

    suspend fun copy(
        source: RemoteStorage,
        target: RemoteStorage,
        sourcePath: String,
        targetFolder: String,
        resolve: suspend (TransferConflict) -> FlowEventType,
        onProgress: (LoadOptions) -> Unit,
    ): Result<LoadResult> = runCatching {
        val item = source.getFileInfo(sourcePath).getOrThrow()
        val targetPath = childPath(targetFolder, item.name)
        if (!replace(source, target, item, targetPath, resolve)) return@runCatching LoadResult.SKIPPED
        copyItem(source, target, item, targetFolder, onProgress)
        LoadResult.COMPLETED
    }

    suspend fun move(
        source: RemoteStorage,
        target: RemoteStorage,
        sourcePath: String,
        targetFolder: String,
        resolve: suspend (TransferConflict) -> FlowEventType,
        onProgress: (LoadOptions) -> Unit,
    ): Result<LoadResult> = runCatching {
        val item = source.getFileInfo(sourcePath).getOrThrow()
        val targetPath = childPath(targetFolder, item.name)
        if (!replace(source, target, item, targetPath, resolve)) return@runCatching LoadResult.SKIPPED
        // Within one storage the item is renamed; across storages it is copied, then removed.
        if (source.isSameStorage(target)) {
            target.moveFile(sourcePath, targetPath).getOrThrow()
        } else {
            copyItem(source, target, item, targetFolder, onProgress)
            source.delete(sourcePath).getOrThrow()
        }
        LoadResult.COMPLETED
    }

    /**
     * Asks about an existing item at [targetPath]: false when the answer is skip. On replace the
     * existing item is removed first, unless it is the source itself or holds it.
     */
    private suspend fun replace(
        source: RemoteStorage,
        target: RemoteStorage,
        item: FileItem,
        targetPath: String,
        resolve: suspend (TransferConflict) -> FlowEventType,
    ): Boolean {
        if (item.isDirectory && target.isSameStorage(source) && source.contains(item.path, targetPath)) {
            throw IllegalArgumentException("A folder cannot be copied into itself")
        }
        AbortSignal.checkTransferCancelled()
        if (!target.exists(targetPath)) return true
        val existing = target.getFileInfo(targetPath).getOrThrow()
        val decision = resolve(TransferConflict(ConflictSource(item.name, item.size, item.lastModified), existing))
        if (decision == FlowEventType.SKIP) return false
        ReplaceTargetCheckJob(target, targetPath, source).run(item)
        target.delete(targetPath).getOrThrow()
        return true
    }

    private suspend fun copyItem(
        source: RemoteStorage,
        target: RemoteStorage,
        item: FileItem,
        targetFolder: String,
        onProgress: (LoadOptions) -> Unit,
    ) {
        AbortSignal.checkTransferCancelled()
        if (item.isDirectory) {
            val folder = target.createDirectory(targetFolder, item.name).getOrThrow()
            for (child in source.listFiles(item.path).getOrThrow()) {
                copyItem(source, target, child, folder.path, onProgress)
            }
            return
        }
        val targetPath = childPath(targetFolder, item.name)
        try {
            source.openInputStream(item.path).getOrThrow().use { input ->
                target.writeFromStream(targetPath, input, item.name, item.size, onProgress).getOrThrow()
            }
            AbortSignal.checkTransferCancelled()
        } catch (error: Throwable) {
            // The partial file goes, whether the copy failed or was cancelled.
            withContext(NonCancellable) { runCatching { target.delete(targetPath) } }
            throw error
        }
    }
}
