/*
 * Wraps one FileLoader.load call for a remote path in a suspend lambda, so any thrown exception
 * becomes a failed Result.
 */
package app.browse

import app.archive.RestoreReference
import app.cache.pending.RemoteStorage
import kotlinx.coroutines.CoroutineScope

/**
 * Opens [remotePath] through [client] and reports the outcome as a [Result].
 */
class SessionOpenContinuation(
    val client: RemoteStorage,
    val remotePath: String,
    val file: PendingFile,
    val restore: RestoreReference,
    val options: LoadOptions
) : suspend (CoroutineScope) -> Result<LoadResult> {

    override suspend fun invoke(scope: CoroutineScope): Result<LoadResult> =
        runCatching {
            // Load parameters come from the pending file's name, MIME type and size, and both
            // callbacks are bound to the same file and client.
            FileLoader.load(
                client,
                remotePath,
                LoadParams(file.name, file.mimeType, file.size),
                false,
                restore,
                ProgressCallback(file, client, null),
                ErrorCallback(file, client, options, null)
            )
        }
}
