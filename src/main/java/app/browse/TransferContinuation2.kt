package app.browse

import app.archive.ListActionLambda
import app.archive.RestoreReference
import app.cache.pending.AbortSignal
import app.cache.pending.RemoteStorage
import app.compat.AppHelpers

// Runs a transfer from source to target. Once it has completed, checks for
// cancellation and queries the source path; any failure comes back as a Result.
suspend fun transferContinuation2(
    source: RemoteStorage,
    target: RemoteStorage,
    sourcePath: String,
    targetPath: String,
    options: RestoreReference,
    progress: ListActionLambda,
): Result<LoadResult> = runCatching {
    // Statuses other than COMPLETED skip the checks below and are returned as they are.
    val result = FileLoader.transfer(source, target, sourcePath, targetPath, options, progress)
    if (result == LoadResult.COMPLETED) {
        AbortSignal.current
        AppHelpers.checkTransferCancelled()
        // A failed existence query is rethrown and becomes a failed Result through runCatching; a
        // successful answer is discarded.
        val verification = source.exists(sourcePath)
        verification.getOrThrow()
    }
    result
}
