/*
 * Lets a transfer suspend on a naming conflict until the UI answers through the deferred in the
 * published ConflictRequest. It remembers an apply-to-all answer for later conflicts. reset
 * cancels any pending request and forgets that answer.
 */
package app.browse

import app.cache.pending.AbortSignal.Companion.checkTransferCancelled
import app.cache.pending.AbortSignal.Companion.register
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TransferController {
    private val stateHolder = MutableStateFlow<ConflictRequest?>(null)
    val stateFlow: StateFlow<ConflictRequest?> = stateHolder.asStateFlow()
    private var transferResult: FlowEventType? = null

    fun reset() {
        stateHolder.value?.response?.cancel(null)
        stateHolder.value = null
        transferResult = null
    }

    suspend fun resolve(conflict: TransferConflict): FlowEventType {
        checkTransferCancelled()
        val resolved = transferResult
        // A remembered apply-to-all decision answers this conflict without publishing a request.
        if (resolved != null) return resolved
        val request =
            ConflictRequest(conflict, CompletableDeferred<ConflictResponse>())
        stateHolder.value = request
        // The registered hook cancels the deferred when the transfer is aborted, so the await
        // below ends with CancellationException instead of waiting forever.
        val registration = register {
            request.response.cancel(CancellationException("Transfer cancelled"))
        }
        try {
            val response = request.response.await()
            checkTransferCancelled()
            val decision = response.decision
            // CANCEL throws before the applyToAll check, so it is never remembered.
            if (decision == FlowEventType.CANCEL) {
                throw CancellationException("Transfer cancelled")
            }
            if (response.applyToAll) transferResult = decision
            return decision
        } finally {
            registration.close()
            // compareAndSet clears the state only if it still holds this request, which leaves any
            // newer request in place.
            stateHolder.compareAndSet(request, null)
        }
    }
}
