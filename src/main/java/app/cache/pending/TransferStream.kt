package app.cache.pending

import app.compat.shellQuote
import java.io.OutputStream

/**
 * Writes into the standard input of a shell command; close waits for the command and fails with
 * its error text, abort kills it.
 */
class TransferStream(
    private val session: ProcessSession,
    private val label: String,
) : OutputStream(), AbortableStream {
    private val sink = session.process.outputStream

    override fun write(b: Int) = sink.write(b)

    override fun write(b: ByteArray, off: Int, len: Int) = sink.write(b, off, len)

    override fun flush() = sink.flush()

    override fun close() {
        sink.close()
        session.finish(label)
    }

    override fun abort() {
        runCatching { sink.close() }
        session.process.destroyForcibly()
    }
}

object RemoteOps {
    /** Removes [path] through [connection], a dangling link included. */
    fun deleteFile(connection: FileRepository.Shell, path: String) {
        val quoted = shellQuote(path)
        ShellSupport.runChecked(connection, "rm -f -- $quoted")
    }
}

object ShellSupport {
    /** Runs [command] and fails with its error text on a non-zero exit. */
    fun runChecked(shell: FileRepository.Shell, command: String): ByteArray = shell.run(65_536, command)
}

/** A text file opened for editing: its [text] and the [digest] it had when it was read. */
data class FileInfo(
    val path: String,
    val text: String,
    val digest: String,
)
