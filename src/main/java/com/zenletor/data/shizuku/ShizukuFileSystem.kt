/*
 * Implements FileRepository on top of a ShizukuSession, configured through ShellCommandConfig with
 * /data/local/tmp as the default directory. Most operations resolve the path and then make one
 * remote call through connection.files. Reads and writes return stream wrappers that hold both the
 * connection and the remote read or write session.
 */
package com.zenletor.data.shizuku

import android.os.Binder
import app.cache.pending.FileRepository
import app.cache.pending.ShellCommandConfig
import app.cache.pending.ShizukuOutputStream
import com.zenletor.data.model.FileSource
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class ShizukuFileSystem(
    private val connection: ShizukuSession,
) : FileRepository(
        config =
            ShellCommandConfig(
                start = connection::start,
                daemonAbi = "Shizuku",
                enforceRootOutputLimit = true,
                defaultDirectory = "/data/local/tmp",
                movePrefix = 16,
            ),
        source = FileSource.SHIZUKU,
    ) {
    override fun deletePath(path: String) {
        val resolved = resolvePath(path)
        connection.files { it.delete(resolved) }
    }

    /**
     * Unlike most operations here, the path reaches the service without resolvePath; readBytesRaw
     * does the same.
     */
    override fun pathExists(path: String): Boolean = connection.files { it.exists(path) }

    override fun readLink(path: String): String {
        val resolved = resolvePath(path)
        return connection.files { it.readLink(resolved) }
    }

    override fun close() {
        try {
            // The finally closes the connection even when the parent close throws.
            super.close()
        } finally {
            connection.close()
        }
    }

    override fun createDirectory(path: String) {
        val resolved = resolvePath(path)
        connection.files { it.mkdir(resolved) }
    }

    override fun readFile(path: String): InputStream {
        val resolved = resolvePath(path)
        val session: ShizukuRead = connection.files { it.openRead(resolved) }
        return ShizukuInputStream(connection, session)
    }

    override fun openOutputStream(
        path: String,
        arg: String?,
    ): OutputStream {
        val resolved = resolvePath(path)
        // A new Binder goes along with the open call, and arg is passed through unchanged,
        // including null.
        val session: ShizukuWrite = connection.files { it.openWrite(resolved, arg, Binder()) }
        return ShizukuOutputStream(connection, session)
    }

    override fun readBytes(path: String): ByteArray =
        readFile(path).use { stream ->
            ByteArrayOutputStream().also { result ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val count = stream.read(buffer)
                    if (count < 0) break
                    // Caps the total at 256 KiB (262,144 bytes) and throws before writing the
                    // chunk that would pass it. For example, with 260,000 bytes held and 8,192
                    // more read, the sum is 268,192 and the read fails; a total of exactly 262,144
                    // is allowed.
                    if (result.size() + count > 256 * 1024) {
                        throw IOException("Root command output exceeds the allowed limit")
                    }
                    result.write(buffer, 0, count)
                }
            }.toByteArray()
        }

    /**
     * Bypasses readFile and its size cap, returning whatever the service's readBytes produces for
     * the unresolved path.
     */
    override fun readBytesRaw(path: String): ByteArray = connection.files { it.readBytes(path) }

    // Resolves the parent directory and keeps the file name as given.
    fun resolvePath(path: String): String {
        // A null parent fails with IllegalStateException. Only the parent goes through
        // canonicalPath; its trailing slashes are trimmed, then '/' and the last segment are
        // appended. A path with no '/' keeps the whole path as that segment.
        val parent = checkNotNull(parentPath(path))
        return canonicalPath(parent).trimEnd('/') + "/" + path.substringAfterLast('/', path)
    }
}
