package app.cache.pending

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * One shell process and what its error stream told: control lines prefixed with [prefix] go to
 * [queue], other text to [buffer]; [latch] opens when the error stream ends.
 */
class ProcessSession(
    val process: Process,
    val prefix: String = "voyager",
) {
    val queue = LinkedBlockingQueue<String>()
    val latch = CountDownLatch(1)

    @Volatile
    var exitCode: Long? = null

    @Volatile
    var workerReady: Boolean = false
    val buffer = ByteArrayOutputStream()

    init {
        thread(name = "shell-stderr", isDaemon = true) { ProcessWatcher(this, 1).run() }
    }

    /** Waits for the process and fails with its error text unless it exited with 0. */
    fun finish(label: String) {
        if (!process.waitFor(COMMAND_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            process.destroyForcibly()
            throw IOException("$label command timed out")
        }
        latch.await(2, TimeUnit.SECONDS)
        val code = process.exitValue()
        if (code != 0) {
            val message = synchronized(buffer) { buffer.toString("UTF-8").trim() }
            throw IOException(message.ifEmpty { "$label command failed ($code)" })
        }
    }

    companion object {
        const val COMMAND_TIMEOUT_SECONDS = 60L
    }
}
