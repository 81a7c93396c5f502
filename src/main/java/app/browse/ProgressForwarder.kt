package app.browse

import app.cache.pending.EntryInfo
import app.ui.text.ResourceText
import kotlin.jvm.internal.Ref

/**
 * Progress callback: stores every update in progressHolder but emits a ProgressEvent only when the
 * throttle allows it.
 */
class ProgressForwarder(
    private val progressHolder: Ref.ObjectRef<EntryInfo>,
    private val throttle: ProgressThrottle,
    private val owner: BrowserViewModel,
    private val index: Ref.IntRef,
    private val total: Ref.IntRef,
    private val items: List<*>,
    private val labelPrefix: PendingFile,
    private val reporter: ResourceText,
) : (EntryInfo) -> Unit {

    override fun invoke(progress: EntryInfo) {
        // Stored before throttling so the latest value stays available even when no event is
        // emitted.
        progressHolder.element = progress
        if (throttle.shouldReport(progress, force = false)) {
            owner.operationController.emit(
                ProgressEvent(
                    messageId = reporter,
                    index = index.element,
                    total = items.size,
                    label = labelPrefix.name,
                    bytes = progress.bytes,
                    totalBytes = progress.totalBytes,
                    time = progress.time,
                    fileCount = total.element,
                )
            )
        }
    }
}
