/*
 * Runs one of two background jobs for a ProcessSession, picked by mode. The error-stream reader
 * splits output into newline-ended lines: lines starting with the session prefix and a colon are
 * protocol messages, which update session fields or go to session.queue, and all other lines are
 * kept in session.buffer. The other mode bounds how long the process may keep running.
 */
package app.cache.pending

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

// Mode 0 waits for the process to exit and closes its output (or kills it);
// any other mode reads the process's error stream.
internal class ProcessWatcher(
    val session: ProcessSession,
    val mode: Int,
) : Runnable {
    override fun run() {
        if (mode != 0) {
            try {
                readErrorStream()
            } catch (_: IOException) {
                // stream closed; fall through
            } finally {
                // These run even when the read ends with an IOException, so a reader of the queue
                // always gets the EOF marker and the latch is always released.
                session.queue.offer("EOF")
                session.latch.countDown()
            }
            return
        }
        val p = session.process
        // Waits at most 2 seconds; on timeout the process is killed instead of having its output
        // closed.
        if (p.waitFor(2, TimeUnit.SECONDS)) {
            runCatching {
                p.inputStream.close()
            }
        } else {
            p.destroyForcibly()
        }
    }

    private fun readErrorStream() {
        session.process.errorStream.use { err ->
            val line = ByteArrayOutputStream()
            while (true) {
                val b = err.read()
                if (b < 0) break
                if (b == '\n'.code) {
                    val text = line.toString("UTF-8")
                    if (text.startsWith("${session.prefix}:")) {
                        val suffix = text.removePrefix("${session.prefix}:")
                        // With prefix P, "P:DONE:3" sets exitCode to 3 and is still queued as
                        // "DONE:3"; a non-numeric value sets exitCode to null.
                        if (suffix.startsWith("DONE:")) {
                            session.exitCode = suffix.removePrefix("DONE:").toLongOrNull()
                        }
                        if (suffix == "WORKER") {
                            session.workerReady = true
                            session.latch.countDown()
                        } else {
                            session.queue.offer(suffix)
                        }
                    } else {
                        synchronized(session.buffer) {
                            val bytes = "$text\n".toByteArray()
                            // session.buffer holds at most 16384 bytes in total; a line that only
                            // partly fits is cut, and later lines are dropped.
                            val remaining = (16384 - session.buffer.size()).coerceAtLeast(0)
                            session.buffer.write(bytes, 0, bytes.size.coerceAtMost(remaining))
                        }
                    }
                    line.reset()
                } else if (line.size() < 16384) {
                    line.write(b)
                }
            }
            // Trailing text with no newline goes only to the buffer and is never parsed as a
            // protocol message.
            if (line.size() > 0) {
                synchronized(session.buffer) {
                    val bytes = line.toByteArray()
                    session.buffer.write(bytes, 0, bytes.size.coerceAtMost((16384 - session.buffer.size()).coerceAtLeast(0)))
                }
            }
        }
    }
}
