/*
 * Holds one shared single-thread scheduled executor with daemon threads, plus a helper that hands
 * out a duplicate of a pipe descriptor.
 */
package com.zenletor.data.shizuku

import android.os.ParcelFileDescriptor
import app.cache.pending.NamedDaemonThreadFactory
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object ShizukuPipes {
    @JvmField
    val executor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor(
            NamedDaemonThreadFactory(4),
        )

    fun duplicateAndClose(source: ParcelFileDescriptor): ParcelFileDescriptor {
        // The source is always closed in finally, even when dup fails, and close errors are
        // ignored. An IOException becomes IllegalStateException that keeps only its message.
        return try {
            ParcelFileDescriptor.dup(source.fileDescriptor)!!
        } catch (error: IOException) {
            throw IllegalStateException(error.message ?: "Could not pass the transfer pipe")
        } finally {
            runCatching { source.close() }
        }
    }
}
