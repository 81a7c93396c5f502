package com.zenletor.data.shizuku

import android.content.Context
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.os.Process
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import app.cache.pending.UiActionTask
import app.filestore.AtomicFileWriter
import app.threads.ConnectionHelper
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * The Shizuku user service: Shizuku starts it as the shell user for a Shizuku session of this app.
 * It answers the session's calls, file work through SafeFileOps and commands through `sh`, and
 * only for the app that bound it.
 */
class ShizukuUserService() : FilesStub() {
    private var appUid: Int = Process.myUid()

    /** Shizuku 13 hands a user service the Context of the app it serves. */
    constructor(context: Context) : this() {
        appUid = context.applicationInfo.uid
    }

    internal val commands: MutableSet<ShizukuCommandStub> = ConcurrentHashMap.newKeySet()
    private val transfers: MutableSet<Any> = ConcurrentHashMap.newKeySet()
    private val fileOps by lazy { SafeFileOps(Os.getuid()) }

    fun checkCaller() {
        if (Binder.getCallingUid() != appUid) throw SecurityException("Only the app that started this service may use it")
    }

    fun describe(error: Throwable): String = error.message ?: error.javaClass.simpleName

    /** Copies [input] to [output] on a thread of its own until the input ends. */
    fun pump(input: InputStream, output: OutputStream) {
        ConnectionHelper.startThread("shizuku-pump", UiActionTask(input, this, output, 2))
    }

    /** Releases what a write left in [ref] when it could not be opened. */
    fun handleResult(ref: Ref.ObjectRef<*>) {
        when (val held = ref.element) {
            is AtomicFileWriter -> held.discard()
            is Closeable -> runCatching { held.close() }
        }
    }

    override fun uid(): Int {
        checkCaller()
        return Os.getuid()
    }

    override fun start(arg: String): ShizukuCommand {
        checkCaller()
        val process = ProcessBuilder("sh", "-c", arg).start()
        return ShizukuCommandStub(this, process, emptyArray())
    }

    override fun stat(target: String): ByteArray {
        checkCaller()
        return SafeFileOps.fileSignatureBytes(target)
    }

    override fun exists(target: String): Boolean {
        checkCaller()
        return try {
            Os.lstat(target)
            true
        } catch (_: ErrnoException) {
            false
        }
    }

    override fun fingerprint(target: String): String {
        checkCaller()
        return SafeFileOps.openReadable(target).use { file -> SafeFileOps.computeFingerprint(file) { false } }
    }

    override fun mkdir(target: String) {
        checkCaller()
        SafeFileOps.createDirectory(target)
    }

    override fun createFile(target: String) {
        checkCaller()
        SafeFileOps.useParentDirectory(target) { parent, name ->
            val flags = OsConstants.O_WRONLY or OsConstants.O_CREAT or OsConstants.O_EXCL or OsConstants.O_NOFOLLOW
            Os.close(Os.open(parent.resolve(name), flags, SafeFileOps.FILE_MODE))
        }
    }

    override fun openRead(target: String): ShizukuRead {
        checkCaller()
        return ReadSession(SafeFileOps.openReadable(target))
    }

    /** [replace] is the fingerprint the file had when the editor opened it, or null. */
    override fun openWrite(target: String, replace: String?, session: IBinder): ShizukuWrite {
        checkCaller()
        val writer = Ref.ObjectRef<Any?>()
        val token = Any()
        try {
            writer.element = fileOps.beginAtomicWrite(target, replace)
            transfers += token
            val hooks = ServiceBundle(
                { error: Throwable -> describe(error) },
                { checkCaller() },
                ShizukuAction(AtomicBoolean(false), this, token, { Unit }, 0),
            )
            return WriteSessionStub(hooks, writer.element as AtomicFileWriter, session)
        } catch (error: Throwable) {
            transfers -= token
            handleResult(writer)
            throw error
        }
    }

    override fun delete(target: String) {
        checkCaller()
        SafeFileOps.deletePath(target)
    }

    override fun readLink(target: String): String {
        checkCaller()
        return fileOps.readTarget(target)
    }

    override fun readBytes(target: String): ByteArray {
        checkCaller()
        return SafeFileOps.openReadable(target).use { file -> ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.dup(file.descriptor)).use { it.readBytes() } }
    }

    override fun destroy() {
        commands.toList().forEach { it.closeAll() }
        commands.clear()
    }

    /** One file opened for reading; the client reads it through a duplicate of its descriptor. */
    private class ReadSession(private val file: ParcelHandle) : Binder(), ShizukuRead {
        private val length = Os.fstat(file.descriptor).st_size

        init {
            attachInterface(this, DESCRIPTOR)
        }

        @Synchronized
        override fun openStream(): ParcelFileDescriptor = ParcelFileDescriptor.dup(file.descriptor).also { file.close() }

        override fun getSize(): Long = length

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code in 1..16777215) data.enforceInterface(DESCRIPTOR)
            when (code) {
                INTERFACE_TRANSACTION -> reply?.writeString(DESCRIPTOR)
                1 -> {
                    val stream = openStream()
                    reply?.writeNoException()
                    reply?.writeInt(1)
                    if (reply != null) stream.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
                }
                2 -> {
                    reply?.writeNoException()
                    reply?.writeLong(length)
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
            return true
        }

        companion object {
            private const val DESCRIPTOR = "com.zenletor.data.shizuku.IShizukuRead"
        }
    }

    companion object {
        /** A stderr line with which a command's worker says it is ready; its descriptors are then closed. */
        val WORKER_MARKER = Regex("[A-Za-z0-9._-]+:WORKER")

        /** Ends the service's hold on one transfer, once, then runs [onDone]. */
        fun releaseTransfer(flag: AtomicBoolean, service: ShizukuUserService, token: Any?, onDone: () -> Any?): Any? {
            if (!flag.compareAndSet(false, true)) return Unit
            service.transfers.remove(token)
            return onDone()
        }

        /** Copies [input] into [output] until the input ends; both are closed afterwards. */
        fun pumpStreams(input: InputStream, service: ShizukuUserService, output: OutputStream) {
            try {
                input.use { source -> output.use { sink -> source.copyTo(sink) } }
            } catch (_: IOException) {
                // A closed pipe ends the copy; the command's exit is reported separately.
            }
        }
    }
}
