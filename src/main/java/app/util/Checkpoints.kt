package app.util

import app.cache.pending.AbortSignal.Companion.checkTransferCancelled
import java.io.Closeable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** A Closeable whose close runs [block]. */
fun asCloseable(block: () -> Unit): Closeable = Closeable { block() }

/** Stops here when the coroutine or the running transfer was cancelled. */
suspend fun progressCheckpoint() {
    currentCoroutineContext().ensureActive()
    checkTransferCancelled()
}
