package app.browse

import app.cache.pending.LoadOptions
import app.cache.pending.RemoteStorage
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** Uploads content (shared or picked files) into a folder of a storage, asking about conflicts. */
object FileUploader {

    suspend fun upload(
        upload: UploadSource,
        storage: RemoteStorage,
        destination: String,
        resolve: suspend (TransferConflict) -> FlowEventType,
        onProgress: (LoadOptions) -> Unit,
    ): Result<LoadResult> = runCatching {
        val targetPath = childPath(destination, upload.name)
        if (storage.exists(targetPath)) {
            val existing = storage.getFileInfo(targetPath).getOrThrow()
            val decision = resolve(TransferConflict(ConflictSource(upload.name, upload.size, upload.lastModified), existing))
            if (decision == FlowEventType.SKIP) return@runCatching LoadResult.SKIPPED
            // The source itself cannot be replaced.
            val identifier = upload.identifier
            if (identifier != null && storage.isSamePath(identifier, existing.path)) {
                throw IllegalArgumentException("A file cannot replace itself")
            }
            storage.delete(targetPath).getOrThrow()
        }
        try {
            copyStreamToFile(upload, storage, targetPath, onProgress)
        } catch (error: Throwable) {
            // The partial file goes, whether the upload failed or was cancelled.
            withContext(NonCancellable) { runCatching { storage.delete(targetPath) } }
            throw error
        }
        LoadResult.COMPLETED
    }
}
