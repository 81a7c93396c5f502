/*
 * Serves one file write over Binder: the client takes the pipe's write end with openSink, writes
 * its data, then calls commit or abort. The constructor links to the client's death, starts a
 * CopyTask on a thread and schedules a 30-second timeout that aborts a write still OPEN. State
 * moves from OPEN to COMMITTING to DONE, or to ABORTED from any state but DONE. Every state change
 * happens while holding the object's monitor. commit waits up to 30 seconds on doneLatch, then
 * passes a second CopyTask to AtomicFileWriter.commit. The file handles and death link are
 * released after a successful commit, or on abort once doneLatch has reached zero.
 */
package com.zenletor.data.shizuku

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import app.filestore.AtomicFileWriter
import app.threads.ConnectionHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class WriteSessionStub(
    internal val hooks: ServiceBundle,
    @JvmField internal val resources: AtomicFileWriter,
    internal val client: IBinder
) : Binder(), ShizukuWrite, IBinder.DeathRecipient {
    /**
     * createPipe returns the read end, then the write end; the write end at index 1 is handed out
     * once by openSink or closed by abortInternal.
     */
    @JvmField internal val pipe: Array<ParcelFileDescriptor> = ParcelFileDescriptor.createPipe()
    @JvmField internal val doneLatch = CountDownLatch(1)

    @JvmField internal var state = TaskState.OPEN
    @JvmField internal var writeTaken = false
    internal var resourcesReleased = false

    @Volatile
    @JvmField internal var failure: Throwable? = null

    @Volatile
    @JvmField internal var aborted = false

    init {
        attachInterface(this, "com.zenletor.data.shizuku.IShizukuWrite")
        try {
            // linkToDeath throws if the client is already dead; both pipe ends are closed before
            // rethrowing, so the failed constructor leaves no open descriptors.
            client.linkToDeath(this, DEFAULT_FLAGS)
        } catch (t: Throwable) {
            for (descriptor in pipe) {
                runCatching { descriptor.close() }
            }
            throw t
        }
        ConnectionHelper.startThread("shizuku-write", CopyTask(this, 0))
        // Abort the write if it is still open when the timeout fires.
        ShizukuPipes.executor.schedule(Runnable {
            synchronized(this) {
                if (state == TaskState.OPEN) abortInternal()
            }
        }, OPERATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }

    @Synchronized override fun openSink(): ParcelFileDescriptor {
        hooks.config()
        if (writeTaken || state != TaskState.OPEN) {
            throw IllegalStateException("Write already taken")
        }
        writeTaken = true
        return ShizukuPipes.duplicateAndClose(pipe[1])
    }

    override fun commit() {
        hooks.config()
        synchronized(this) {
            if (state != TaskState.OPEN) {
                error(if (state == TaskState.ABORTED) "Write was cancelled" else "Write already committed")
            }
            // COMMITTING blocks a second commit and a late openSink, and keeps the timeout and
            // expire from aborting while commit waits.
            state = TaskState.COMMITTING
        }

        val completed = try {
            try {
                doneLatch.await(OPERATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw IllegalStateException("Shizuku transfer interrupted")
            }
        } catch (e: IllegalStateException) {
            synchronized(this) {
                abortInternal()
            }
            throw e
        }
        // Checks run in order: an abort during the wait, then the timeout, then a copy failure,
        // then the final commit. For example, a latch still above zero after 30 s gives completed
        // false and "Shizuku write timed out".
        synchronized(this) {
            try {
                if (state == TaskState.ABORTED) error("Write was cancelled")
                if (!completed) error("Shizuku write timed out")
                failure?.let { throw IllegalStateException(hooks.handle(it)) }
                resources.commit(CopyTask(this, 1))
                state = TaskState.DONE
            } catch (e: Throwable) {
                abortInternal()
                // Other throwables are wrapped with a message from hooks.handle, so this catch
                // always rethrows an IllegalStateException.
                throw if (e is IllegalStateException) e else IllegalStateException(hooks.handle(e))
            } finally {
                // Resources are released here only on success; on failure, abortInternal frees
                // them only if doneLatch has reached zero.
                if (state == TaskState.DONE) {
                    resources.discard()
                    releaseResources()
                }
            }
        }
    }

    override fun abort() {
        hooks.config()
        aborted = true
        synchronized(this) {
            abortInternal()
        }
    }

    override fun asBinder(): IBinder = this

    override fun binderDied() {
        aborted = true
        synchronized(this) {
            abortInternal()
        }
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // 1 to 16777215 is Binder's user transaction range (FIRST_CALL_TRANSACTION to
        // LAST_CALL_TRANSACTION), so only those calls must carry the interface token.
        if (code in 1..16777215) {
            data.enforceInterface("com.zenletor.data.shizuku.IShizukuWrite")
        }
        when (code) {
            IBinder.INTERFACE_TRANSACTION -> {
                reply?.writeString("com.zenletor.data.shizuku.IShizukuWrite")
                return true
            }

            1 -> {
                val descriptor = openSink()
                reply?.writeNoException()
                descriptor.let {
                    reply?.writeInt(1)
                    if (reply != null) it.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
                }
                return true
            }

            2 -> {
                commit()
                reply?.writeNoException()
                return true
            }

            3 -> {
                abort()
                reply?.writeNoException()
                return true
            }
        }
        return super.onTransact(code, data, reply, flags)
    }

    fun abortInternal(): Unit {
        // Does nothing after DONE and runs its body once. If the sink was never handed out, its
        // write end is closed here so a reader of the pipe reaches end of stream.
        if (state !== TaskState.DONE) {
            if (state !== TaskState.ABORTED) {
                state = TaskState.ABORTED
                aborted = true
                if (!writeTaken) {
                    writeTaken = true
                    runCatching { pipe[1].close() }
                }
                resources.discard()
                if (doneLatch.count == 0L) releaseResources()
            }
        }
    }

    fun releaseResources() {
        if (resourcesReleased) return
        resourcesReleased = true
        runCatching { client.unlinkToDeath(this, DEFAULT_FLAGS) }
        resources.let {
            (it.stagingFile as ParcelHandle).close()
            (it.directory as ParcelHandle).close()
            (it.executor as ParcelHandle).close()
        }
        hooks.scope()
    }

    companion object {
        private const val DEFAULT_FLAGS = 0
        private const val OPERATION_TIMEOUT_SECONDS = 30L

        /** A write still open 30 s after its data ended is given up and its files released. */
        @JvmStatic
        fun expire(stub: WriteSessionStub) {
            // Applies the same OPEN-only check as the constructor's scheduled timeout, so a write
            // that is already committing is left alone.
            synchronized(stub) {
                if (stub.state == TaskState.OPEN) stub.abortInternal()
            }
        }
    }
}
