/*
 * Serves one FTP server through the storage contract: every listing, lookup and change first takes
 * the one mutex through locked and then runs on the IO dispatcher, so commands never interleave on
 * the shared client. Most work is handed to the Ftp*Coroutine helpers, which read client and the
 * connection, while the methods here build paths and turn failures into Result. Read and write
 * streams take the same mutex and keep it until they are closed, through their onClose hook.
 * copyFile and openNewFile are built from the locked public methods instead of holding the lock
 * themselves.
 */
package app.ftp.connection

import kotlinx.coroutines.runBlocking
import storage.RemoteFileProvider
import app.cache.pending.NamedOutput
import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFile
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Date

/**
 * Plain FTP (commons-net; passive, binary) over one control connection, which FtpConnectJob opens
 * and FtpDisconnectJob closes. One command runs at a time; an open read or write stream holds the
 * connection until it is closed. Copies pass through a temporary file in [cacheDir].
 */
class FtpFileSource(
    @JvmField val connection: RemoteConnection,
    private val cacheDir: File,
) : RemoteFileProvider {

    /** Ends the session without a coroutine (the view model's onCleared). */
    override fun close() = runBlocking(Dispatchers.IO) { disconnect() }

    /**
     * Null until the connect job sets it; commands reach it with client!! only after
     * ensureConnected.
     */
    @JvmField var client: FTPClient? = null
    /**
     * A kotlinx Mutex is not reentrant, so a locked block must never call another locked method;
     * copyFile and openNewFile stay outside locked for that reason.
     */
    private val mutex = Mutex()

    /**
     * Takes no lock of its own, so it is called from inside locked blocks before client is used.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun ensureConnected() =
        withContext(Dispatchers.IO, FtpConnectJob(this, null) as suspend CoroutineScope.() -> Unit)

    /**
     * Takes the lock before switching to IO and holds it for the whole block, including any
     * suspension inside it.
     */
    private suspend fun <T> locked(block: suspend () -> T): T = mutex.withLock { withContext(Dispatchers.IO) { block() } }

    /** The entry for [path] from its parent's listing; the root is a folder of its own. */
    fun findEntry(client: FTPClient, path: String): FTPFile? {
        // Example: "/a/b/" gives parent "/a" and name "b"; "/x" gives an empty parent, which
        // becomes "/".
        val clean = path.trimEnd('/')
        // The root has no parent listing to search, so a folder entry is made up for it.
        if (clean.isEmpty()) return FTPFile().apply { name = "/"; type = FTPFile.DIRECTORY_TYPE }
        val parent = clean.substringBeforeLast('/', "").ifEmpty { "/" }
        val name = clean.substringAfterLast('/')
        // Only the last segment of each listed name is compared, so names returned with a
        // directory prefix still match.
        return client.listFiles(parent).firstOrNull { it.name.substringAfterLast('/') == name }
    }

    override fun getTypeId(): Int = 1

    override suspend fun connect() = locked { ensureConnected() }

    @Suppress("UNCHECKED_CAST")
    override suspend fun disconnect() = locked {
        withContext(Dispatchers.IO, FtpDisconnectJob(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun getParentPath(path: String): String? {
        // Example: "/a/b/" gives "/a", "/a" gives "/", and "/" or "" gives null.
        if (path == "/" || path.isEmpty()) return null
        return path.trimEnd('/').substringBeforeLast('/', "").ifEmpty { "/" }
    }

    /**
     * Same host (ignoring case), port and user name; the password and paths play no part.
     */
    override fun isSameStorage(other: RemoteStorage): Boolean =
        other is FtpFileSource &&
            connection.host.equals(other.connection.host, ignoreCase = true) &&
            connection.port == other.connection.port &&
            connection.username == other.connection.username

    /**
     * Answers null for every path, since the type is known only from a listing.
     */
    override fun isDirectory(path: String): Boolean? = null

    override suspend fun listFiles(path: String): Result<List<FileItem>> = locked { FtpListCoroutine(this, path)() }

    override suspend fun getFileInfo(path: String): Result<FileItem> = locked {
        // The entry's name is the last path segment, or "/" for the root.
        FtpFindCoroutine(this, path)().map { toFileItem(it as FTPFile, path.trimEnd('/').substringAfterLast('/').ifEmpty { "/" }, path) }
    }

    override suspend fun exists(path: String): Boolean = locked { FtpExistsCoroutine(this, path)() }

    override suspend fun delete(path: String): Result<Unit> = locked {
        runCatching {
            ensureConnected()
            deleteRecursively(client!!, path)
        }
    }

    private fun deleteRecursively(client: FTPClient, path: String) {
        // A missing entry fails the whole delete with IllegalArgumentException.
        val entry = findEntry(client, path) ?: throw IllegalArgumentException("Not found: $path")
        // Depth first: the children of a folder are removed before the folder, and the "." and
        // ".." entries are skipped.
        if (entry.isDirectory) {
            client.listFiles(path).filter { it.name != "." && it.name != ".." }.forEach {
                deleteRecursively(client, path.trimEnd('/') + "/" + it.name.substringAfterLast('/'))
            }
            if (!client.removeDirectory(path)) throw IllegalStateException("Failed to delete: $path")
        } else if (!client.deleteFile(path)) {
            throw IllegalStateException("Failed to delete: $path")
        }
    }

    /** The stream holds the connection until it is closed. */
    override suspend fun openInputStream(path: String): Result<InputStream> {
        // The lock is taken by hand because it has to outlive this call; the returned stream
        // releases it when it is closed.
        mutex.lock()
        val result = try {
            withContext(Dispatchers.IO) { FtpReadCoroutine(this@FtpFileSource, path)() }
        } catch (e: Throwable) {
            mutex.unlock()
            throw e
        }
        return result
            .map { stream -> stream.apply { onClose = { mutex.unlock() } } as InputStream }
            .onFailure { mutex.unlock() }
    }

    /** The stream holds the connection until it is closed, which completes the upload. */
    override suspend fun openOutputStream(path: String): Result<OutputStream> {
        // Same locking as openInputStream; the upload completes only when the stream is closed.
        mutex.lock()
        val result = try {
            withContext(Dispatchers.IO) { FtpWriteCoroutine(this@FtpFileSource, path)() }
        } catch (e: Throwable) {
            mutex.unlock()
            throw e
        }
        return result
            .map { stream -> stream.apply { onClose = { mutex.unlock() } } as OutputStream }
            .onFailure { mutex.unlock() }
    }

    override suspend fun openNewFile(parentPath: String, name: String): Result<NamedOutput> = runCatching {
        val path = childPath(parentPath, name)
        // exists and openOutputStream each take the lock on their own.
        if (exists(path)) throw IllegalStateException("Already exists: $path")
        NamedOutput(name, path, openOutputStream(path).getOrThrow())
    }

    override suspend fun createFile(parentPath: String, name: String): Result<FileItem> = locked {
        runCatching {
            ensureConnected()
            val path = childPath(parentPath, name)
            if (findEntry(client!!, path) != null) throw IllegalStateException("Already exists: $path")
            // Uploads an empty stream to create a zero-byte file.
            if (!client!!.storeFile(path, ByteArrayInputStream(ByteArray(0)))) throw IllegalStateException("Failed to create: $path")
            FileItem(name, path, false, source = FileSource.FTP)
        }
    }

    override suspend fun createDirectory(parentPath: String, name: String): Result<FileItem> = locked {
        runCatching {
            ensureConnected()
            val path = childPath(parentPath, name)
            if (!client!!.makeDirectory(path)) throw IllegalStateException("Failed to create: $path")
            FileItem(name, path, true, source = FileSource.FTP)
        }
    }

    override suspend fun renameFile(path: String, newName: String): Result<FileItem> = locked {
        FtpRenameCoroutine(this, path, newName)()
    }

    override suspend fun moveFile(sourcePath: String, targetPath: String): Result<FileItem> = locked {
        runCatching {
            ensureConnected()
            // Uses the server's rename, then lists the target again to return its real entry.
            if (!client!!.rename(sourcePath, targetPath)) throw IllegalStateException("Failed to move: $sourcePath")
            val entry = findEntry(client!!, targetPath) ?: throw IllegalArgumentException("Not found: $targetPath")
            toFileItem(entry, targetPath.substringAfterLast('/'), targetPath)
        }
    }

    /** FTP has no server-side copy: files go down to a temporary file and up again, folders recursively. */
    override suspend fun copyFile(sourcePath: String, targetPath: String): Result<FileItem> = runCatching {
        // A folder becomes a new folder at the target, and each listed child is copied into it
        // through this same method.
        if (getFileInfo(sourcePath).getOrThrow().isDirectory) {
            createDirectory(getParentPath(targetPath) ?: "/", targetPath.substringAfterLast('/')).getOrThrow()
            listFiles(sourcePath).getOrThrow().forEach { copyFile(it.path, childPath(targetPath, it.name)).getOrThrow() }
        } else {
            // The whole file is downloaded before the upload starts, because an open stream keeps
            // the lock and a second stream would wait for it forever.
            val temp = withContext(Dispatchers.IO) { cacheDir.mkdirs(); File.createTempFile("ftp-copy", null, cacheDir) }
            try {
                openInputStream(sourcePath).getOrThrow().use { input -> temp.outputStream().use { input.copyTo(it) } }
                openOutputStream(targetPath).getOrThrow().use { output -> temp.inputStream().use { it.copyTo(output) } }
            } finally {
                // The temporary file is removed whether the copy succeeds or fails.
                temp.delete()
            }
        }
        // The result is listed again from the server.
        getFileInfo(targetPath).getOrThrow()
    }

    /**
     * Example: ("/", "a") gives "/a", and ("/x", "a") gives "/x/a".
     */
    private fun childPath(parent: String, name: String) = if (parent.endsWith("/")) parent + name else "$parent/$name"

    companion object {
        /**
         * A negative size becomes 0, a missing timestamp becomes the epoch, and a leading dot
         * marks the item hidden.
         */
        fun toFileItem(file: FTPFile, name: String, path: String): FileItem = FileItem(
            name = name,
            path = path,
            isDirectory = file.isDirectory,
            size = file.size.coerceAtLeast(0L),
            lastModified = file.timestamp?.time ?: Date(0L),
            isHidden = name.startsWith("."),
            source = FileSource.FTP,
        )
    }
}
