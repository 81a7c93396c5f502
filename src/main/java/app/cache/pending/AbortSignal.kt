package app.cache.pending

import java.io.Closeable
import kotlin.coroutines.cancellation.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class AbortSignal {

    @JvmField
    val aborted = AtomicBoolean(false)
    @JvmField
    val aborts = ConcurrentHashMap.newKeySet<TrackedCloseable>()

    fun abortAll() {
        // Only the first abortAll dispatches; entries added to aborts after that are never
        // dispatched by this signal.
        if (aborted.compareAndSet(false, true)) {
            for (t in aborts) {
                executor.execute { t.cancel() }
            }
        }
    }

    companion object {
        val executor: ExecutorService = Executors.newCachedThreadPool(
            NamedDaemonThreadFactory(2)
        )

        @JvmField
        val current = ThreadLocal<AbortSignal>()

        /**
         * Links onCancel to the current signal until the returned handle closes. Without a current
         * signal the handle does nothing; an abort that has already happened runs onCancel on the
         * executor.
         */
        @JvmStatic
        fun register(onCancel: () -> Any?): Closeable {
            val parent = current.get() ?: return NoOpCloseable()
            val cancellable = TrackedCloseable(onCancel)
            // Registered before the flag is read, so an abort between the two still reaches it.
            parent.aborts.add(cancellable)
            if (parent.aborted.get()) {
                executor.execute { cancellable.cancel() }
            }
            return HandleCloseable(cancellable, parent)
        }

        /** Throws CancellationException once the current transfer has been aborted. */
        @JvmStatic
        fun checkTransferCancelled() {
            val signal = current.get()
            if (signal != null && signal.aborted.get()) {
                throw CancellationException("Transfer cancelled")
            }
        }
    }
}
