/*
 * Downloads the selected remote items into the public Downloads directory and reports each stage
 * as a view-model message. run first resolves every path to an item, using entries already in
 * browseState.files and fetching the rest from the repository. It then hands the list to
 * FileDownloader with a DownloadProgressSink that shares a throttle and a last-progress holder.
 * Lookup and download failures both go to the operation controller and to an ErrorMapper message.
 */
package app.browse

import android.os.Environment
import app.cache.pending.FileDownloader
import app.cache.pending.RemoteStorage
import app.ui.text.PluralText
import app.ui.text.ResourceText
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.isNetwork
import kotlin.jvm.internal.Ref
import kotlin.coroutines.cancellation.CancellationException
import com.zenletor.R

class CopyFilesJob internal constructor(
    private val browseState: BrowseState,
    private val viewModel: BrowserViewModel,
    private val refreshAfter: Boolean,
    private val repository: RemoteStorage,
    private val paths: List<String>,
    private val callback: ResourceText,
) {
    suspend fun run() {
        // Non-network sources stop here with a message, before any lookup or download.
        if (!browseState.source.isNetwork()) {
            val message = ResourceText(R.string.browser_upload_network_required)
            viewModel.showMessage(message)
            return
        }
        // One failed lookup fails the whole list, because getOrThrow throws inside runCatching;
        // for example, three paths with the second missing yield no items at all.
        val itemsResult = runCatching {
            paths.map { itemPath ->
                browseState.files.firstOrNull { it.path == itemPath } ?: repository.getFileInfo(itemPath).getOrThrow()
            }
        }
        val itemsFailure = itemsResult.exceptionOrNull()
        // Cancellation is rethrown, not reported, so a cancelled coroutine stops instead of
        // showing an error message.
        if (itemsFailure is CancellationException) throw itemsFailure
        if (itemsFailure != null) {
            viewModel.operationController.reportError(itemsFailure)
            val message = ErrorMapper.buildError(
                resId = R.string.browser_copy_selected_download_failed,
                error = itemsFailure
            )
            viewModel.showMessage(message)
            return
        }
        val items = itemsResult.getOrThrow()
        // Refuses when any selected item is the current location itself.
        if (items.any { it.path == browseState.currentPath }) {
            viewModel.showMessage(ResourceText(R.string.browser_toast_cannot_repeat_current_location))
            return
        }
        // Selection is cleared before the download starts, and only when refreshAfter is set.
        if (refreshAfter) {
            viewModel.clearSelection()
        }
        val startMessage = PluralText(
            resId = R.plurals.browser_toast_copy_download_started,
            quantity = items.size,
            args = listOf(items.size)
        )
        viewModel.showMessage(startMessage)
        val downloadTracker = ProgressThrottle()
        // Starts at -1 so the first reported value is always taken
        val lastProgress = Ref.IntRef()
        lastProgress.element = -1
        val eventSink = DownloadProgressSink(downloadTracker, lastProgress, viewModel, callback, items)
        // Progress goes to eventSink while this runs, and its Result picks the final message.
        val result = FileDownloader.downloadItems(
            repository = repository,
            items = items,
            destinationDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ),
            eventSink = eventSink
        )
        val resultFailure = result.exceptionOrNull()
        if (resultFailure == null) {
            val summary = result.getOrThrow()
            // Files and directories count together; for example, 3 files and 1 directory give a
            // plural quantity of 4.
            val completedCount = summary.downloadedFiles + summary.downloadedDirectories
            val completedMessage = PluralText(
                resId = R.plurals.browser_toast_copy_download_completed,
                quantity = completedCount,
                args = listOf(completedCount, ResourceText(R.string.action_open_downloads))
            )
            viewModel.showMessage(completedMessage)
            return
        }
        viewModel.operationController.reportError(resultFailure)
        val message = ErrorMapper.buildError(
            resId = R.string.browser_copy_selected_download_failed,
            error = resultFailure
        )
        viewModel.showMessage(message)
    }
}
