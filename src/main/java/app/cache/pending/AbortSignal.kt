package app.cache.pending

import app.dispatch.DispatchRunnable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class AbortSignal {

    val aborted = AtomicBoolean(false)
    val aborts = ConcurrentHashMap.newKeySet<TrackedCloseable>()

    fun abortAll() {
        // Only the first abortAll dispatches; entries added to aborts after that are never
        // dispatched by this signal.
        if (aborted.compareAndSet(false, true)) {
            for (t in aborts) {
                executor.execute(DispatchRunnable(t, 8))
            }
        }
    }

    companion object {
        val executor: ExecutorService = Executors.newCachedThreadPool(
            NamedDaemonThreadFactory(2)
        )

        val currentAbort = ThreadLocal<AbortSignal>()
    }
}
