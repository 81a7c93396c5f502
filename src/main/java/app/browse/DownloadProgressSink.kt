package app.browse

import app.cache.pending.DownloadRequest
import app.ui.text.ResourceText
import com.zenletor.data.model.FileItem
import kotlin.jvm.internal.Ref

/**
 * Shows the progress of a download to Downloads (CopyFilesJob): each item as it starts and ends,
 * and its bytes as often as [throttle] allows; a new item always reports.
 */
internal class DownloadProgressSink(
    private val throttle: ProgressThrottle,
    private val lastIndex: Ref.IntRef,
    private val viewModel: BrowserViewModel,
    private val label: ResourceText,
    private val items: List<FileItem>,
) : (DownloadRequest) -> Unit {
    override fun invoke(event: DownloadRequest) {
        val progress = event.progress
        if (progress == null) {
            lastIndex.element = event.completed
            viewModel.operationController.report(
                OperationDetails(label, event.completed, event.total, items.getOrNull(event.completed)?.name),
            )
            return
        }
        if (throttle.shouldReport(progress, event.completed != lastIndex.element)) {
            viewModel.operationController.report(
                OperationDetails(
                    label, event.completed, event.total, progress.path.substringAfterLast('/', progress.path),
                    progress.bytesCopied, progress.totalBytes, progress.bytesPerSecond,
                ),
            )
        }
        lastIndex.element = event.completed
    }
}
