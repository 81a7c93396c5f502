/*
 * Wraps a single FileLoader.transfer call from sourcePath to targetPath in runCatching, so
 * anything it throws comes back as a failed Result instead of propagating.
 */
package app.browse

import app.archive.ListActionLambda
import app.archive.RestoreReference
import app.cache.pending.RemoteStorage

class TransferJob internal constructor(
    private val source: RemoteStorage,
    private val target: RemoteStorage,
    private val sourcePath: String,
    private val targetPath: String,
    private val listener: RestoreReference,
    private val callback: ListActionLambda
) {
    suspend fun run(): Result<TransferSummary> {
        return runCatching {
            FileLoader.transfer(source, target, sourcePath, targetPath, listener, callback)
        }
    }
}
