/*
 * Forwards copy progress from a load to the operation controller, keeping the newest update in a
 * shared holder and letting ProgressThrottle limit how often details are reported.
 */
package app.browse

import app.cache.pending.LoadOptions
import app.ui.text.ResourceText
import kotlin.jvm.internal.Ref

/**
 * Progress callback: stores every update in progressHolder but reports the details only when the
 * throttle allows it.
 */
class ProgressForwarder(
    private val progressHolder: Ref.ObjectRef<LoadOptions>,
    private val throttle: ProgressThrottle,
    private val owner: BrowserViewModel,
    private val index: Ref.IntRef,
    private val total: Ref.IntRef,
    private val items: List<*>,
    private val labelPrefix: UploadSource,
    private val reporter: ResourceText,
) : (LoadOptions) -> Unit {

    override fun invoke(progress: LoadOptions) {
        // Stored before the throttle check, so the holder has the latest update even when the
        // report is swallowed.
        progressHolder.element = progress
        if (throttle.shouldReport(progress, force = false)) {
            // completed reads the shared index at report time, while total uses the size of the
            // items list, not the total holder.
            owner.operationController.report(
                OperationDetails(
                    title = reporter,
                    completed = index.element,
                    total = items.size,
                    currentName = labelPrefix.name,
                    bytesDone = progress.bytesCopied,
                    bytesTotal = progress.totalBytes,
                    bytesPerSecond = progress.bytesPerSecond,
                )
            )
        }
    }
}
