package app.browse

import app.archive.ArchiveReport
import app.cache.pending.AbortSignal
import app.ui.text.UiText
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The operation controller under the name the view model uses. */
typealias OperationController = EventChannel

/**
 * Runs the app's long operations outside any screen: at most one exclusive operation, or several
 * others on disjoint paths. [state] shows the oldest running one with its progress; cancelling it
 * aborts its streams (through its [AbortSignal]) and its coroutine. [onStart] runs whenever an
 * operation starts.
 */
class EventChannel(private val onStart: () -> Unit) {
    private class Operation(
        val id: Long,
        val exclusive: Boolean,
        val paths: List<String>,
        val signal: AbortSignal,
        var details: OperationDetails,
    ) {
        var job: Job? = null
        var cancellable = true
        var archiveReport: ArchiveReport? = null
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val running = LinkedHashMap<Long, Operation>()
    private var nextId = 1L
    private val currentId = ThreadLocal<Long>()

    /** [TransferState.Idle] or the [RunningTransfer] the UI shows. */
    val state = MutableStateFlow<TransferState>(TransferState.Idle)

    /** Asks the user about transfer conflicts; an "apply to all" answer lasts until all operations end. */
    val conflictResolver = TransferController()

    private val _messages = MutableSharedFlow<UiText>(extraBufferCapacity = 16)
    val messages: SharedFlow<UiText> = _messages.asSharedFlow()

    private val _finished = MutableSharedFlow<OperationResult>(extraBufferCapacity = 16)

    /** One value per finished operation. */
    val finished: SharedFlow<OperationResult> = _finished.asSharedFlow()

    /** The last finished operation, shown until [dismissResult]. */
    val result = MutableStateFlow<OperationResult?>(null)

    /** The archive report of the calling operation, shown with its result. */
    var report: ArchiveReport?
        get() = synchronized(running) { (running[currentId.get()] ?: running.values.firstOrNull())?.archiveReport }
        set(value) = update { it.archiveReport = value }

    init {
        // A cancel request marks the shown transfer as cancelling; the operation behind it is
        // aborted here.
        scope.launch {
            state.collect { value ->
                if (value is RunningTransfer && value.cancelling) abort(value.id)
            }
        }
    }

    /**
     * Starts [work] unless it is blocked: an exclusive operation waits for no other, and nothing
     * starts beside one; others are blocked by a running operation on an overlapping path.
     * [onError] gets the failure or the cancellation, [onFinish] runs after every end.
     */
    fun tryStart(
        title: UiText,
        onError: (Throwable) -> Unit,
        onFinish: () -> Unit,
        exclusive: Boolean,
        paths: List<String>,
        work: suspend () -> Unit,
    ): Boolean {
        val operation = synchronized(running) {
            val blocked = running.values.any { other ->
                exclusive || other.exclusive || other.paths.any { a -> paths.any { b -> overlaps(a, b) } }
            }
            if (blocked) return false
            if (running.isEmpty()) conflictResolver.reset()
            Operation(nextId++, exclusive, paths, AbortSignal(), OperationDetails(title)).also {
                running[it.id] = it
            }
        }
        val context = currentId.asContextElement(operation.id) + AbortSignal.current.asContextElement(operation.signal)
        operation.job = scope.launch(context, CoroutineStart.LAZY) {
            var outcome = OperationOutcome.Completed
            try {
                work()
                if (operation.details.failedCount > 0) outcome = OperationOutcome.CompletedWithFailures
            } catch (error: CancellationException) {
                outcome = OperationOutcome.Cancelled
                onError(error)
            } catch (error: Throwable) {
                outcome = OperationOutcome.CompletedWithFailures
                onError(error)
            } finally {
                synchronized(running) {
                    running.remove(operation.id)
                    if (running.isEmpty()) conflictResolver.reset()
                    publish()
                }
                onFinish()
                val finishedResult = OperationResult(operation.details, outcome, operation.archiveReport)
                result.value = finishedResult
                _finished.tryEmit(finishedResult)
            }
        }
        synchronized(running) { publish() }
        onStart()
        operation.job?.start()
        return true
    }

    /** Replaces the progress of the calling operation (or of the shown one). */
    fun report(details: OperationDetails) {
        update { it.details = details.copy(failedCount = it.details.failedCount) }
    }

    /** Counts a failure of one item of the calling operation; the operation goes on. */
    fun reportError(error: Throwable) {
        update { it.details = it.details.copy(failedCount = it.details.failedCount + 1) }
    }

    /** From here on the calling operation commits its changes and can no longer be cancelled. */
    fun beginCommit() {
        update { it.cancellable = false }
    }

    /** Shows [message] to the user through whichever screen collects [messages]. */
    fun showMessage(message: UiText) {
        _messages.tryEmit(message)
    }

    fun dismissResult() {
        result.value = null
    }

    /** Marks the shown operation as cancelling, which aborts it. */
    suspend fun cancel() = withContext(Dispatchers.Main.immediate) {
        val transfer = state.value as? RunningTransfer ?: throw IllegalStateException("No active operation")
        if (!transfer.cancellable) return@withContext false
        state.compareAndSet(transfer, transfer.copy(cancellable = false, cancelling = true))
    }

    private fun update(change: (Operation) -> Unit) {
        synchronized(running) {
            val operation = running[currentId.get()] ?: running.values.firstOrNull() ?: return
            change(operation)
            publish()
        }
    }

    private fun abort(id: Long) {
        val operation = synchronized(running) { running[id]?.takeIf { it.cancellable } } ?: return
        // Closes the operation's streams, so a blocked read or write ends too.
        operation.signal.abortAll()
        operation.job?.cancel()
    }

    // Called with the lock held. Keeps a pending cancel of the shown operation.
    private fun publish() {
        val shown = running.values.firstOrNull()
        if (shown == null) {
            state.value = TransferState.Idle
            return
        }
        state.update { current ->
            val previous = current as? RunningTransfer
            if (previous?.id == shown.id) {
                previous.copy(progress = shown.details, cancellable = previous.cancellable && shown.cancellable)
            } else {
                RunningTransfer(shown.details, shown.id, shown.cancellable, cancelling = false)
            }
        }
    }

    private fun overlaps(first: String, second: String): Boolean =
        first == second || first.startsWith(second.trimEnd('/') + "/") || second.startsWith(first.trimEnd('/') + "/")
}
