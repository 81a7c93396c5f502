/*
 * Uploads the content URIs to a remote storage folder one at a time, reporting progress through
 * the view model's operation controller. The storage is registered as active for the whole run.
 * Metadata is read on the IO dispatcher and each name is validated before any upload starts.
 * Conflicts are passed to the controller's resolver. The resolved, skipped and failed counts drive
 * both the progress reports and the closing message. The finally block unregisters the storage and
 * disconnects it only when a close was queued for it during the run.
 */
package app.browse

import android.content.ContentResolver
import android.net.Uri
import app.helpers.AppUtils
import app.cache.pending.RemoteStorage
import app.cache.pending.LoadOptions
import app.storage.InvalidName
import app.storage.ValidName
import app.ui.text.PluralText
import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.viewmodel.UiTextException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class ResolveConflictsJob(
    private val manager: BrowserViewModel,
    private val storage: RemoteStorage,
    private val operation: ResourceText,
    private val destination: String,
    private val uris: List<Uri>,
    private val resolver: ContentResolver,
) {
    /**
     * Holds the number of files uploaded so far. A run keeps these counters, so each job instance
     * is meant for a single call to run().
     */
    private var resolvedCount = 0
    private var skippedCount = 0
    private var failedCount = 0
    /**
     * Only the first failure is kept, so the summary describes one error alongside the count of
     * all failures.
     */
    private var firstError: Throwable? = null

    suspend fun run() {
        // The matching removal sits in the finally block, so the storage stays listed only while
        // this run is in progress, including when it ends by an exception.
        manager.activeFileSystems.add(storage)
        try {
            val uploads = withContext(Dispatchers.IO) {
                // The whole list is mapped before the loop starts, so a single invalid name throws
                // UiTextException and aborts the job before anything is uploaded.
                UriInfoLoader(uris, resolver).load()
            }.map { upload ->
                when (val name = AppUtils.validateFileName(upload.name)) {
                    is ValidName -> upload.copy(name = name.name)
                    is InvalidName -> throw UiTextException(ResourceText(name.resId))
                }
            }

            // Sends a zero-byte report first, so the display shows this file's name before any
            // progress arrives.
            uploads.forEach { upload ->
                manager.operationController.report(OperationDetails(operation, resolvedCount, uploads.size, upload.name, 0, upload.size, 0, skippedCount))
                // Each file gets a fresh throttle, and the last progress value is kept for the
                // final report.
                val throttle = ProgressThrottle()
                var latestProgress: LoadOptions? = null
                val result = FileUploader.upload(
                    upload,
                    storage,
                    destination,
                    manager.operationController.conflictResolver::resolve,
                ) { progress ->
                    latestProgress = progress
                    if (throttle.shouldReport(progress, false)) {
                        manager.operationController.report(
                            OperationDetails(
                                operation, resolvedCount, uploads.size, upload.name,
                                progress.bytesCopied, progress.totalBytes ?: upload.size,
                                progress.bytesPerSecond, skippedCount,
                            ),
                        )
                    }
                }
                // The completion report bypasses the throttle, so the final byte count shows even
                // if the last progress callback was suppressed. If no callback ran, it falls back
                // to 0 bytes and the source size.
                result.onSuccess { outcome ->
                    if (outcome == LoadResult.SKIPPED) skippedCount++ else resolvedCount++
                    val progress = latestProgress
                    manager.operationController.report(
                        OperationDetails(
                            operation, resolvedCount, uploads.size, upload.name,
                            progress?.bytesCopied ?: 0L,
                            progress?.totalBytes ?: upload.size,
                            progress?.bytesPerSecond ?: 0L,
                            skippedCount,
                        ),
                    )
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    // Cancellation is rethrown rather than counted, so a cancelled job stops at
                    // once instead of moving on to the next file.
                    if (error is CancellationException) throw error
                    failedCount++
                    manager.operationController.reportError(error)
                    if (firstError == null) firstError = error
                }
            }

            manager.cancelPendingLoad()
            when {
                // checkNotNull cannot fail here, because firstError is set whenever failedCount is
                // incremented. For example, 2 failures out of 5 files produce a counted error
                // built from 2, 5 and the first exception.
                failedCount > 0 -> manager.showMessage(ErrorMapper.buildCountedError(failedCount, uploads.size, R.string.upload_failed, checkNotNull(firstError)))
                skippedCount > 0 -> manager.showMessage(ResourceText(R.string.status_transfer_skipped, listOf(resolvedCount, skippedCount)))
                else -> manager.showMessage(PluralText(R.plurals.file_upload_summary, resolvedCount, listOf(resolvedCount)))
            }
        } finally {
            manager.activeFileSystems.remove(storage)
            // remove returns true only if a close was queued while the storage was active, so
            // storage that is not marked for closing stays connected.
            if (manager.pendingCloseFileSystems.remove(storage)) {
                storage.disconnect()
            }
        }
    }
}
