/*
 * Exposes a remote command run through ShizukuCommand as a java.lang.Process, so callers can use
 * the standard stream and wait APIs. The constructor wraps the remote stdin, stdout and stderr
 * descriptors in auto-closing streams, and the wait, exit and liveness calls are forwarded to the
 * remote object. Any RemoteException sets the volatile remoteDead flag and closes all three
 * streams. From then on the process reads as finished, with exit value -1. destroy stops the
 * remote side and marks it dead in the same way.
 */
package com.zenletor.data.shizuku

import android.os.ParcelFileDescriptor
import android.os.RemoteException
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

// Synchronous process emulation backed by the Shizuku UserService command proxy.
internal class ShizukuProcess(
    private val remote: ShizukuCommand
) : Process() {
    @Volatile private var remoteDead = false
    private val outputStream: ParcelFileDescriptor.AutoCloseOutputStream
    private val inputStream: ParcelFileDescriptor.AutoCloseInputStream
    private val errorStream: ParcelFileDescriptor.AutoCloseInputStream

    init {
        // Streams opened so far are tracked, so a failure on a later descriptor closes the earlier
        // ones newest first before the remote command is destroyed.
        val owned = mutableListOf<Closeable>()
        try {
            outputStream = ParcelFileDescriptor.AutoCloseOutputStream(remote.stdin).also(owned::add)
            inputStream = ParcelFileDescriptor.AutoCloseInputStream(remote.stdout).also(owned::add)
            errorStream = ParcelFileDescriptor.AutoCloseInputStream(remote.stderr).also(owned::add)
        } catch (e: Exception) {
            owned.asReversed().forEach { descriptor -> runCatching { descriptor.close() } }
            runCatching { remote.destroy() }
            throw IOException("Shizuku disconnected while opening command streams.", e)
        }
    }

    override fun waitFor(): Int {
        // Waits in one-second slices so an interrupt is noticed between remote waits;
        // Thread.interrupted clears the flag before the exception is thrown.
        while (!waitFor(POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)) {
            if (Thread.interrupted()) throw InterruptedException()
        }
        return exitValue()
    }

    override fun waitFor(timeout: Long, unit: TimeUnit): Boolean {
        if (remoteDead) return true
        return try {
            remote.waitFor(unit.toMillis(timeout))
        } catch (e: RemoteException) {
            // The remote side is gone: report the process as finished.
            remoteDead = true
            closeStreams()
            true
        }
    }

    /**
     * -1 stands for a lost remote, since no real exit code can be read.
     */
    override fun exitValue(): Int = if (remoteDead) -1 else try {
        remote.exitValue()
    } catch (e: RemoteException) {
        remoteDead = true
        closeStreams()
        -1
    }

    override fun isAlive(): Boolean = if (remoteDead) false else try {
        !remote.waitFor(0)
    } catch (e: RemoteException) {
        remoteDead = true
        closeStreams()
        false
    }

    override fun destroy() {
        runCatching { outputStream.close() }
        runCatching { remote.destroy() }
        remoteDead = true
        closeStreams()
    }

    override fun destroyForcibly(): Process = apply { destroy() }

    override fun getOutputStream(): OutputStream = outputStream
    override fun getInputStream(): InputStream = inputStream
    override fun getErrorStream(): InputStream = errorStream

    private fun closeStreams() {
        listOf<Closeable>(outputStream, inputStream, errorStream).forEach { runCatching { it.close() } }
    }

    companion object {
        private const val POLL_INTERVAL_MS = 1_000L
    }
}
