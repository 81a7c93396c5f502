/*
 * Wraps a running Process as a Binder so a client in another process can reach its standard
 * streams, wait for it and end it. At construction it adds itself to the service's command set,
 * starts pumps between three new pipes and the process streams, and starts threads for stderr and
 * for exit handling. Each client-facing pipe end can be fetched once. onTransact maps transaction
 * codes 1 to 6 onto those methods and writes the results into the reply. Each of the six remote
 * operations first calls service.checkCaller().
 */
package com.zenletor.data.shizuku

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import app.archive.BackgroundAction
import app.cache.pending.UiActionTask
import app.threads.ConnectionHelper
import java.util.concurrent.TimeUnit

internal class ShizukuCommandStub(
    private val service: ShizukuUserService,
    val process: Process,
    val ownedPipes: Array<ParcelFileDescriptor>,
) : Binder(), ShizukuCommand {
    /**
     * Index 0 of each pipe is its read end and index 1 its write end. For stdin the pump keeps the
     * read end and the client gets the write end. For stdout and stderr the copiers keep the write
     * end and the client gets the read end.
     */
    private val stdinPipe = ParcelFileDescriptor.createPipe()
    private val stdoutPipe = ParcelFileDescriptor.createPipe()
    private val stderrPipe = ParcelFileDescriptor.createPipe()
    /** The extra descriptors the command owns; closed when it exits or its worker is ready. */
    val descriptors: Array<ParcelFileDescriptor> get() = ownedPipes
    /**
     * Set under the object's lock, so each stream end is handed out at most once; a second request
     * fails check() with IllegalStateException.
     */
    private var stdinTaken = false
    private var stdoutTaken = false
    private var stderrTaken = false

    init {
        attachInterface(this, "com.zenletor.data.shizuku.IShizukuCommand")
        service.commands += this
        // The pumps and both threads start here, before any client has fetched a pipe end.
        service.pump(
            ParcelFileDescriptor.AutoCloseInputStream(stdinPipe[0]),
            process.outputStream,
        )
        service.pump(
            process.inputStream,
            ParcelFileDescriptor.AutoCloseOutputStream(stdoutPipe[1]),
        )
        ConnectionHelper.startThread(
            "shizuku-command-errors",
            UiActionTask(process.errorStream, this, ParcelFileDescriptor.AutoCloseOutputStream(stderrPipe[1]), 3),
        )
        ConnectionHelper.startThread(
            "shizuku-command-exit",
            BackgroundAction(4, this, service),
        )
    }

    @Synchronized
    override fun getStdin(): ParcelFileDescriptor {
        service.checkCaller()
        check(!stdinTaken)
        stdinTaken = true
        val pipe = stdinPipe[1]
        // Returns a duplicate of the write end and closes the local copy, so only the client's
        // duplicate holds that end open; once the client closes it, the read end wrapped by the
        // pump reaches end of input.
        return ParcelFileDescriptor.dup(pipe.fileDescriptor).also { pipe.close() }
    }

    @Synchronized
    override fun getStdout(): ParcelFileDescriptor {
        service.checkCaller()
        check(!stdoutTaken)
        stdoutTaken = true
        val pipe = stdoutPipe[0]
        // The read end is duplicated and closed here, while the write end stays with the pump
        // copying the process output.
        return ParcelFileDescriptor.dup(pipe.fileDescriptor).also { pipe.close() }
    }

    @Synchronized
    override fun getStderr(): ParcelFileDescriptor {
        service.checkCaller()
        check(!stderrTaken)
        stderrTaken = true
        val pipe = stderrPipe[0]
        return ParcelFileDescriptor.dup(pipe.fileDescriptor).also { pipe.close() }
    }

    override fun waitFor(timeoutMs: Long): Boolean {
        service.checkCaller()
        // The timeout is clamped to 0..31,000 ms: a negative value polls once without waiting, and
        // 60,000 waits at most 31 s. The result tells whether the process ended within that time.
        return process.waitFor(timeoutMs.coerceIn(0L, 31_000L), TimeUnit.MILLISECONDS)
    }

    override fun exitValue(): Int {
        service.checkCaller()
        // Process.exitValue throws IllegalThreadStateException while the process is still running,
        // so a finished waitFor should come first.
        return process.exitValue()
    }

    override fun destroy() {
        service.checkCaller()
        closeAll()
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int,
    ): Boolean {
        // Calls made without a reply parcel are not decoded here and go straight to the Binder
        // default.
        if (reply == null) return super.onTransact(code, data, reply, flags)
        // Only the user code range gets the interface-token check; system codes such as
        // INTERFACE_TRANSACTION lie above 0xFFFFFF and skip it.
        if (code in 1..0xFFFFFF) {
            data.enforceInterface("com.zenletor.data.shizuku.IShizukuCommand")
        }
        when (code) {
            1 -> {
                val transferredStdin =
                    getStdin()
                reply.writeNoException()
                // The 1 marks a non-null parcelable ahead of it. Flag 1 is
                // PARCELABLE_WRITE_RETURN_VALUE, which makes ParcelFileDescriptor close the local
                // duplicate once written.
                reply.writeInt(1)
                transferredStdin.writeToParcel(reply, 1)
            }

            2 -> {
                val transferredStdout =
                    getStdout()
                reply.writeNoException()
                reply.writeInt(1)
                transferredStdout.writeToParcel(reply, 1)
            }

            3 -> {
                val transferredStderr =
                    getStderr()
                reply.writeNoException()
                reply.writeInt(1)
                transferredStderr.writeToParcel(reply, 1)
            }

            4 -> {
                // Reads the timeout as a long and replies 1 if the process finished in time,
                // otherwise 0.
                val finished = if (waitFor(data.readLong())) 1 else 0
                reply.writeNoException()
                reply.writeInt(finished)
            }

            5 -> {
                val exitCode = exitValue()
                reply.writeNoException()
                reply.writeInt(exitCode)
            }

            6 -> {
                destroy()
                reply.writeNoException()
            }

            INTERFACE_TRANSACTION ->
                reply.writeString("com.zenletor.data.shizuku.IShizukuCommand")

            else -> return super.onTransact(code, data, reply, flags)
        }
        return true
    }

    private companion object {
        const val DEFAULT_FLAGS = 0
    }

    fun closeAll() {
        // Destroys the process first, then closes the owned descriptors and the three
        // client-facing pipe ends. Each close is wrapped in runCatching, so an end a getter
        // already closed, or a failing close, does not stop the rest.
        process.destroy()
        ownedPipes.forEach { pipe -> runCatching { pipe.close() } }
        listOf(stdinPipe[1], stdoutPipe[0], stderrPipe[0]).forEach { runCatching { it.close() } }
    }
}
