package app.browse

/**
 * Whenever the operation state turns idle and [BrowserViewModel.autoCloseSessions] is on, hands the
 * queued sessions to [BrowserViewModel.closeSessions] and empties the queue.
 */
internal suspend fun BrowserViewModel.observeState() {
    operationProgress.collect { state ->
        if (state == TransferState.Idle) {
            if (autoCloseSessions.value && pendingSessions.isNotEmpty()) {
                // The queue is emptied before closeSessions runs, so sessions queued meanwhile
                // wait for the next idle state.
                val pending = pendingSessions
                pendingSessions = emptySet()
                closeSessions(pending)
            }
        }
    }
}
