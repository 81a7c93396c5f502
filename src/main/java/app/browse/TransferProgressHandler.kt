package app.browse

import app.archive.TransferProgress
import app.archive.TransferProgressState
import app.ui.text.ResourceText
import com.zenletor.R

/**
 * Coalesces progress ticks and forwards them to the operation details. A state change or a final
 * tick always goes through; otherwise at most one update is emitted per [TransferOptions.interval]
 * of the throttle's clock. The [throttle] holder carries state across ticks for this single operation.
 * Entering [TransferProgressState.REMOVING] clears a pending cancel flag on the running transfer.
 */
internal class TransferProgressHandler(
    private val viewModel: BrowserViewModel,
    private val throttle: TransferOptions,
    private val progressMessageRes: Int,
) : Function1<TransferProgress, Unit> {
    override fun invoke(progress: TransferProgress) {
        val state = progress.state
        // Every REMOVING tick checks the cancel flag, but the state is written only when a cancel
        // is pending.
        if (state == TransferProgressState.REMOVING) {
            val operationState = viewModel.operationController.state
            val running = operationState.value as? RunningTransfer
            if (running != null && running.cancelling) {
                operationState.value = running.copy(cancelling = false)
            }
        }
        val now = throttle.callback.invoke()
        // A new state always emits. It also resets start, so elapsed time counts from the
        // beginning of the current state.
        val forceEmit = state != throttle.stage
        if (forceEmit) {
            throttle.stage = state
            throttle.current = now
        }
        val bytesElapsed: Long? =
            if (forceEmit || progress.isFinal || (now - throttle.total) >= throttle.interval) {
                throttle.total = now
                (now - throttle.current).coerceAtLeast(0L)
            } else {
                null
            }
        // Dropped ticks leave the operation details unchanged.
        val bytesElapsedChecked = bytesElapsed ?: return

        val label =
            when (state) {
                TransferProgressState.RUNNING -> ResourceText(R.string.browser_progress_running)
                TransferProgressState.PAUSED -> ResourceText(R.string.browser_progress_paused)
                TransferProgressState.DONE -> ResourceText(progressMessageRes)
                TransferProgressState.REMOVING -> ResourceText(R.string.browser_progress_removing)
            }
        // A null path gives no item name. A path without '/' is kept whole.
        val itemName = progress.path?.substringAfterLast('/')
        viewModel.operationController.report(
            OperationDetails(
                label,
                progress.processed,
                progress.total ?: 0,
                itemName,
                progress.bytesCopied,
                progress.bytesTotal,
                bytesElapsedChecked,
                failedCount = progress.failedCount,
            ),
        )
    }
}
