package com.zenletor.data.shizuku

import android.os.ParcelFileDescriptor
import java.io.Closeable
import java.io.FileDescriptor

/** An open descriptor of the Shizuku service, reachable by path through /proc/self/fd. */
class ParcelHandle(private val pfd: ParcelFileDescriptor) : Closeable {
    val descriptor: FileDescriptor get() = pfd.fileDescriptor

    val procPath: String get() = "/proc/self/fd/${pfd.fd}"

    /** [name] inside this folder, reached through the descriptor so no link above it is followed. */
    fun resolve(name: String): String = "$procPath/$name"

    fun childPath(name: String): String = resolve(name)

    override fun close() = pfd.close()
}
