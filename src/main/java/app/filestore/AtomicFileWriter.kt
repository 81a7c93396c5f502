/*
 * Replaces a target file with a staged copy by renaming it over the target. The replace happens
 * only after the target still matches an expected fingerprint and the staged payload is the same
 * singly linked regular file as the open staging descriptor. The internal constructor supplies the
 * parent directory handle (executor), the staging directory handle (directory) and the open
 * staging file. commit consumes these and sets committed, and discard reads that flag to decide
 * what to delete. The other constructor holds an Executor and ProgressPhase for dispatch and
 * openAssetStream instead, so every use casts its field to what that constructor stored.
 */
package app.filestore

import android.content.res.AssetManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.zenletor.data.shizuku.CopyTask
import com.zenletor.data.shizuku.ParcelHandle
import com.zenletor.data.shizuku.SafeFileOps
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Executor

class AtomicFileWriter {

    val executor: Any?
    val expected: Any?
    val name: String
    val stagingHash: Serializable?
    var committed: Boolean = false
    var directory: Any? = null
    var owner: Any? = null
    val stagingFile: Any?

    internal constructor(
        owner: SafeFileOps?,
        executor: ParcelHandle?,
        name: String,
        expected: String,
        stagingHash: String?,
        directory: ParcelHandle?,
        stagingFile: ParcelHandle?
    ) {
        this.owner = owner
        this.executor = executor
        this.name = name
        this.expected = expected
        this.stagingHash = stagingHash
        this.directory = directory
        this.stagingFile = stagingFile
    }

    constructor(
        value: AssetManager?,
        executor: Executor?,
        expected: ProgressPhase?,
        callbackRegistry: String,
        callbackFile: File?
    ) {
        committed = false
        this.executor = executor
        this.expected = expected
        name = callbackRegistry
        stagingFile = callbackFile
        // SDK 27 gives VERSION_SDK_27, 28 to 30 give VERSION_SDK_28, 31 to 34 give VERSION_SDK_31,
        // 26 gives VERSION_SDK_26, and any other level (e.g. 25 or 35) gives null.
        stagingHash = if (Build.VERSION.SDK_INT in 27..30) {
            when (Build.VERSION.SDK_INT) {
                27 -> DownloadRequest.VERSION_SDK_27
                28, 29, 30 -> DownloadRequest.VERSION_SDK_28
                else -> null
            }
        } else if (Build.VERSION.SDK_INT in 31..34) {
            DownloadRequest.VERSION_SDK_31
        } else if (Build.VERSION.SDK_INT == 26) {
            DownloadRequest.VERSION_SDK_26
        } else {
            null
        }
    }

    fun commit(task: CopyTask) {
        val stagingHandle = directory as ParcelHandle
        val fileOps = SafeFileOps
        // The task is consulted here and again just before the rename, so the second check follows
        // all validation.
        fileOps.checkCancelled { task() as Boolean }
        // Flushes the staged bytes to disk before the name is switched to them.
        Os.fsync(
            (stagingFile as ParcelHandle).descriptor
        )
        val parentHandle = executor as ParcelHandle
        val targetPath = parentHandle.resolve(name)

        // The fingerprint and the fstat come from the same read-only descriptor, so later checks
        // compare against exactly the file that was hashed; use closes it afterwards.
        val destStat = fileOps.openRegularFile(OsConstants.O_RDONLY, targetPath).use { destFinal ->
            val destFingerprint = fileOps.computeFingerprint(destFinal) { task() as Boolean }

            if (destFingerprint != expected as String?) {
                throw IOException("File changed since opening. Original preserved; reopen before saving.")
            }
            Os.fstat(destFinal.descriptor)
        }

        // The rename would replace only this one name, leaving any other link still pointing at
        // the old contents.
        if (destStat.st_nlink != 1L) {
            throw IOException("Cannot replace a hard-linked file")
        }

        val stagingStat = Os.fstat((stagingFile as ParcelHandle).descriptor)
        // lstat rather than stat, so a symlink named payload is seen as non-regular; an errno such
        // as a missing file becomes null and is rejected below.
        val payloadLstat = try {
            Os.lstat(stagingHandle.resolve("payload"))
        } catch (e: ErrnoException) {
            null
        }

        // Ensures the path about to be renamed is the very file that was fsynced through the open
        // descriptor, and that nothing else links to it.
        if (payloadLstat == null ||
            !OsConstants.S_ISREG(payloadLstat.st_mode) ||
            !fileOps.isSameFile(payloadLstat, stagingStat) ||
            stagingStat.st_nlink != 1L
        ) {
            throw IOException("Staging file changed; original retained")
        }

        // The renamed file keeps its own mode and owner, so any mismatch would silently change the
        // target's permissions.
        if (stagingStat.st_mode != destStat.st_mode ||
            stagingStat.st_uid != destStat.st_uid ||
            stagingStat.st_gid != destStat.st_gid
        ) {
            throw IOException("Cannot preserve file ownership or permissions; original retained")
        }

        fileOps.checkCancelled { task() as Boolean }

        Os.rename(
            stagingHandle.resolve("payload"),
            parentHandle.resolve(name)
        )

        // Set only after the rename succeeds; discard relies on it because the payload name no
        // longer exists afterwards.
        committed = true

        // Best effort: sync the parent directory so the rename is durable.
        runCatching {
            // The raw descriptor is closed in finally whether or not dup succeeds, and the
            // duplicate is closed after fsync, so neither leaks; any failure is swallowed because
            // the rename already took effect.
            parentHandle.procPath.let { procPath ->
                val dirFlags = OsConstants.O_RDONLY or OsConstants.O_NONBLOCK
                // 0x80000 is O_CLOEXEC
                val dirFd = Os.open(procPath, dirFlags or 0x80000, 0)
                val pfd = try {
                    ParcelFileDescriptor.dup(dirFd)
                } finally {
                    Os.close(dirFd)
                }
                try {
                    Os.fsync(pfd.fileDescriptor)
                } finally {
                    pfd.close()
                }
            }
        }

        // Cleanup errors are swallowed so a completed replace is never reported as a failure.
        runCatching {
            fileOps.removeDirectoryIfSame(
                parentHandle,
                stagingHash as String,
                stagingHandle
            )
        }
    }

    /**
     * fileOps is null unless owner is SafeFileOps, in which case the !! throws inside runCatching
     * and directory removal is skipped; a null directory likewise skips both steps.
     */
    fun discard() {
        val stagingHandle = directory as ParcelHandle?
        if (!committed) {
            runCatching {
                Os.remove(stagingHandle!!.resolve("payload"))
            }
        }
        val fileOps = if (owner is SafeFileOps) SafeFileOps else null
        runCatching {
            fileOps!!.removeDirectoryIfSame(
                executor as ParcelHandle,
                stagingHash as String,
                stagingHandle!!
            )
        }
    }

    @Throws(IOException::class)
    fun openAssetStream(value: AssetManager, type: String): FileInputStream? {
        return try {
            value.openFd(type).createInputStream()
        } catch (e: FileNotFoundException) {
            if (e.message?.contains("compressed") == true) {
                (expected as ProgressPhase).onCompressedAsset()
            }
            null
        }
    }

    /**
     * The report runs on the stored executor, not on the caller's thread.
     */
    fun dispatch(id: Int, data: Serializable?) {
        (executor as Executor).execute { (expected as ProgressPhase).report(id, data) }
    }

}
