/*
 * Copies or moves a list of paths to a destination as one suspending job, reporting progress and
 * errors through the view model's operation controller. All sources are looked up first, from the
 * loaded file list or else the source storage. Then each path is transferred in order with
 * FileLoader, counting copied, skipped and failed items. At the end it refreshes the trash, clears
 * the clipboard after a move where every item was moved, and shows either a done message or a
 * counted error.
 */
package app.browse

import app.cache.pending.RemoteStorage
import app.cache.pending.LoadOptions
import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.data.model.FileItem
import java.util.concurrent.CancellationException

class TransferRunner(
    private val paths: List<String>,
    private val viewModel: BrowserViewModel,
    private val progressCallback: ResourceText,
    private val conflictPolicy: ActionType,
    private val resolver: RemoteStorage,
    private val batchResolver: RemoteStorage,
    private val destination: String
) : suspend () -> Unit {
    /**
     * Both storages stay marked busy while the transfer runs: a session closed meanwhile (the idle
     * auto-close) disconnects its storage only once the transfer has ended.
     */
    override suspend fun invoke() = viewModel.whileBusy(setOf(resolver, batchResolver)) { transfer() }

    private suspend fun transfer() {
        var copiedFiles = 0
        var skippedFiles = 0
        var failedFiles = 0
        var firstError: Throwable? = null
        // Sources are resolved up front in the order of paths, so a failed lookup is kept as a
        // failed Result rather than thrown; duplicate paths share one entry.
        val sources = linkedMapOf<String, Result<FileItem>>()
        paths.forEach { path ->
            val item =
                viewModel.browseStateFlow.value.files.firstOrNull { it.path == path }
            // An item already in the current listing needs no storage lookup.
            sources[path] = item
                ?.let { Result.success(it) }
                ?: resolver.getFileInfo(path)
        }
        paths.forEach { path ->
            val sourceResult =
                sources.getValue(path)
            val item =
                sourceResult.getOrNull()
            // The item is announced before its transfer; the fallback name is the part after the
            // last slash, so a/b.txt gives b.txt, and a path without a slash stays whole.
            viewModel.operationController.report(
                OperationDetails(
                    title = progressCallback,
                    completed = copiedFiles,
                    total = paths.size,
                    currentName = item?.name ?: path.substringAfterLast('/', path),
                    skipped = skippedFiles
                )
            )
            // An unresolved source counts as failed and the loop moves on; only the first error is
            // kept for the final message.
            if (item == null) {
                val throwable =
                    sourceResult.exceptionOrNull() ?: IllegalStateException("The source item is unavailable")
                failedFiles++
                viewModel.operationController.reportError(throwable)
                if (firstError == null)
                    firstError =
                        sourceResult.exceptionOrNull() ?: IllegalStateException("The source item is unavailable")
                return@forEach
            }
            var lastProgress: LoadOptions? = null
            // The byte progress and the throttle start fresh for each item.
            val throttle = ProgressThrottle()
            // Keeps the latest byte progress of this item and reports it at a limited rate.
            val onProgress: (LoadOptions) -> Unit = { progress ->
                lastProgress = progress
                if (throttle.shouldReport(progress, false))
                    viewModel.operationController.report(
                        OperationDetails(
                            title = progressCallback,
                            completed = copiedFiles,
                            total = paths.size,
                            currentName = progress.path.substringAfterLast('/'),
                            bytesDone = progress.bytesCopied,
                            bytesTotal = progress.totalBytes,
                            bytesPerSecond = progress.bytesPerSecond,
                            skipped = skippedFiles
                        )
                    )
            }
            // NONE transfers nothing and counts as skipped; COPY and CUT differ only in calling
            // copy or move with the same resolver, destination and progress callback.
            val transferResult = when (conflictPolicy) {
                ActionType.NONE -> Result.success(LoadResult.SKIPPED)
                ActionType.COPY -> FileLoader.copy(
                    resolver,
                    batchResolver,
                    path,
                    destination,
                    viewModel.operationController.conflictResolver::resolve,
                    onProgress
                )

                ActionType.CUT -> FileLoader.move(
                    resolver,
                    batchResolver,
                    path,
                    destination,
                    viewModel.operationController.conflictResolver::resolve,
                    onProgress
                )
            }
            // A SKIPPED result counts as skipped, any other as copied; the closing report reuses
            // the item's last byte progress, or zero bytes when none arrived.
            transferResult.onSuccess {
                if (it == LoadResult.SKIPPED)
                    skippedFiles++
                else
                    copiedFiles++
                val progress = lastProgress
                viewModel.operationController.report(
                    OperationDetails(
                        title = progressCallback,
                        completed = copiedFiles,
                        total = paths.size,
                        currentName = item.name,
                        bytesDone = progress?.bytesCopied ?: 0L,
                        bytesTotal = progress?.totalBytes,
                        bytesPerSecond = progress?.bytesPerSecond ?: 0L,
                        skipped = skippedFiles
                    )
                )
            }
            // Cancellation is rethrown so the whole transfer stops instead of the item being
            // counted as failed.
            transferResult.exceptionOrNull()?.let { error ->
                if (error is CancellationException)
                    throw error
                failedFiles++
                viewModel.operationController.reportError(error)
                if (firstError == null)
                    firstError = error
            }
        }
        // The clipboard is cleared only when nothing was skipped or failed, since those items were
        // not moved.
        if (conflictPolicy == ActionType.CUT && failedFiles == 0 && skippedFiles == 0)
            viewModel.clearClipboard()
        viewModel.refreshTrash()
        // For example, 2 failures out of 5 paths give a counted error built from 2, 5 and the
        // first error; firstError is always set once failedFiles is positive.
        if (failedFiles > 0)
            viewModel.showMessage(
                ErrorMapper.buildCountedError(
                    failedFiles,
                    paths.size,
                    R.string.op_partial_indefinite,
                    checkNotNull(firstError)
                )
            )
        else {
            viewModel.showMessage(ResourceText(R.string.action_done))
        }
    }
}
