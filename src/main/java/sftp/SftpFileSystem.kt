/*
 * Serves remote file operations over SFTP with the JSch library. Most operations switch to the IO
 * dispatcher and run their work inside withSftp. withSftp takes the mutex, gets a channel from
 * getChannel, runs the block and then closes the channel. getChannel reuses the shared session, or
 * opens a new one when it is missing or has dropped. Failures become failed Result values through
 * runCatching, while connect lets its exceptions escape. copyFile and openNewFile are built from
 * the other public methods, so each of their steps takes the lock separately.
 */
package sftp

import kotlinx.coroutines.runBlocking
import storage.RemoteFileProvider
import app.cache.pending.RemoteStorage
import app.cache.pending.LoadOptions
import app.cache.pending.NamedOutput
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchChangedHostKeyException
import com.jcraft.jsch.Session
import com.jcraft.jsch.SftpATTRS
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.Properties

class SftpFileSystem(
    private val connection: RemoteConnection,
    private val hostKeysFile: File,
) : RemoteFileProvider {

    /** Ends the session without a coroutine (the view model's onCleared). */
    override fun close() = runBlocking(Dispatchers.IO) { disconnect() }

    /**
     * Shared by every call and replaced by getChannel when it is null or no longer connected;
     * getChannel only reaches it under the mutex through withSftp.
     */
    internal var session: Session? = null
    /**
     * Kotlin's Mutex is not reentrant, so a block passed to withSftp must never call withSftp
     * again, or it waits on itself forever.
     */
    internal val mutex = Mutex()

    override fun getTypeId(): Int = 1
    /**
     * Answers null for every path without contacting the server; a real answer needs getFileInfo
     * and its isDirectory flag.
     */
    override fun isDirectory(path: String): Boolean? = null

    /**
     * Opening and at once closing an empty channel makes sure a session exists. It is not wrapped
     * in runCatching, so authentication and host key errors reach the caller as exceptions.
     */
    override suspend fun connect(): Unit = withContext(Dispatchers.IO) { withSftp { } }

    override suspend fun listFiles(path: String): Result<List<FileItem>> = withContext(Dispatchers.IO) {
        runCatching {
            withSftp { sftp ->
                listEntries(sftp, path)
                    .filter { it.filename != "." && it.filename != ".." }
                    .map { entry ->
                        val childPath = if (path.endsWith("/")) path + entry.filename else "$path/${entry.filename}"
                        toFileItem(entry.filename, childPath, entry.attrs)
                    }
            }
        }
    }

    override suspend fun getFileInfo(path: String): Result<FileItem> = withContext(Dispatchers.IO) {
        runCatching {
            // The name is the text after the last slash, so "/var/log/x" gives "x".
            withSftp { sftp -> toFileItem(path.substringAfterLast("/"), path, sftp.stat(path)) }
        }
    }

    override suspend fun exists(path: String): Boolean = withContext(Dispatchers.IO) {
        // Any exception counts as absent, including a failed connection, not only a missing file.
        runCatching { withSftp { sftp -> sftp.stat(path) } }.isSuccess
    }

    override suspend fun downloadFile(
        remotePath: String,
        localPath: String,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching { withSftp { sftp -> sftp.get(remotePath, localPath) } }
    }

    override suspend fun delete(path: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            withSftp { sftp ->
                if (sftp.lstat(path).isDir) {
                    deleteRecursively(sftp, path)
                } else {
                    sftp.rm(path)
                }
            }
        }
    }

    override suspend fun createDirectory(parentPath: String, folderName: String): Result<FileItem> = withContext(Dispatchers.IO) {
        runCatching {
            withSftp { sftp ->
                val path = if (parentPath.endsWith("/")) parentPath + folderName else "$parentPath/$folderName"
                // mkdir throws if the path already exists, which becomes a failed Result.
                sftp.mkdir(path)
                toFileItem(folderName, path, sftp.stat(path))
            }
        }
    }

    override fun getParentPath(path: String): String? {
        if (path == "/") return null
        // "/a/b" gives "/a", while "/a" gives "" and the ifEmpty below turns that into "/".
        val parent = path.substringBeforeLast("/", path)
        return parent.ifEmpty { "/" }
    }

    override suspend fun moveFile(sourcePath: String, destPath: String): Result<FileItem> = withContext(Dispatchers.IO) {
        // The rename runs in one locked channel, and the result is built in a second step;
        // mapCatching turns anything thrown there into a failure.
        runCatching { withSftp { sftp -> sftp.rename(sourcePath, destPath) } }
            .mapCatching { LoadFileStat(this@SftpFileSystem, destPath)()(this).getOrThrow() }
    }

    override suspend fun getFileSize(path: String): Result<Long> = withContext(Dispatchers.IO) {
        runCatching { withSftp { sftp -> sftp.stat(path).size } }
    }

    override fun isSameStorage(other: RemoteStorage): Boolean {
        // Host is compared without regard to case; password and private key are not compared.
        return other is SftpFileSystem
                && connection.host.equals(other.connection.host, ignoreCase = true)
                && connection.port == other.connection.port
                && connection.username == other.connection.username
                && connection.shareName == other.connection.shareName
    }

    override suspend fun openInputStream(path: String): Result<InputStream> = withContext(Dispatchers.IO) {
        OpenDownloadStream(this@SftpFileSystem, path)()(this)
    }

    override suspend fun openOutputStream(path: String): Result<OutputStream> = withContext(Dispatchers.IO) {
        OpenUploadStream(this@SftpFileSystem, path)()(this)
    }

    override suspend fun openNewFile(parentPath: String, name: String): Result<NamedOutput> = runCatching {
        // The file is created first and its reported path is used to open the stream; createFile
        // and openOutputStream each switch to the IO dispatcher themselves.
        val path = createFile(parentPath, name).getOrThrow().path
        NamedOutput(name, path, openOutputStream(path).getOrThrow())
    }

    override suspend fun createFile(parentPath: String, name: String): Result<FileItem> = withContext(Dispatchers.IO) {
        LoadFileItemSecond(this@SftpFileSystem, parentPath, name)()(this)
    }

    override suspend fun renameFile(path: String, newName: String): Result<FileItem> = withContext(Dispatchers.IO) {
        renameContinuation(path, newName)
    }

    /** SFTP has no server-side copy: the bytes pass through this client, folders recursively. */
    override suspend fun copyFile(sourcePath: String, targetPath: String): Result<FileItem> = runCatching {
        // For folders, "/a" copied to "/b" creates "b" under "/" and then copies "/a/x" to "/b/x"
        // for each listed child.
        if (getFileInfo(sourcePath).getOrThrow().isDirectory) {
            val parent = getParentPath(targetPath) ?: "/"
            createDirectory(parent, targetPath.substringAfterLast('/')).getOrThrow()
            listFiles(sourcePath).getOrThrow().forEach { copyFile(it.path, "$targetPath/${it.name}").getOrThrow() }
        } else {
            openInputStream(sourcePath).getOrThrow().use { input ->
                openOutputStream(targetPath).getOrThrow().use { input.copyTo(it) }
            }
        }
        // The result is a fresh stat of the target, not of the source.
        getFileInfo(targetPath).getOrThrow()
    }

    override suspend fun disconnect() = DisconnectSession(this)()

    /**
     * Callers must hold the mutex, because this reads and replaces session without its own
     * locking.
     */
    internal fun getChannel(): ChannelSftp {
        val currentSession = session
        if (currentSession == null || !currentSession.isConnected) {
            // Drop the stale session before opening a new one.
            runCatching { currentSession?.disconnect() }
            session = null
            // A new JSch instance is used for each new session, with host keys checked against
            // hostKeysFile.
            val jsch = JSch()
            jsch.setHostKeyRepository(KnownHostsRepository(hostKeysFile))

            // An identity is added only for a non-blank key path.
            connection.privateKeyPath?.takeIf { it.isNotBlank() }?.let { jsch.addIdentity(it) }

            val newSession = jsch.getSession(connection.username, connection.host, connection.port)
            try {
                if (connection.password.isNotEmpty()) {
                    newSession.setPassword(connection.password.toByteArray(Charsets.UTF_8))
                }
                newSession.setUserInfo(PasswordUserInfo(connection.password))

                val config = Properties().apply {
                    put("StrictHostKeyChecking", "ask")
                    // Sets the order of authentication methods tried: public key first, then
                    // password, then keyboard-interactive.
                    put("PreferredAuthentications", "publickey,password,keyboard-interactive")
                }
                newSession.setConfig(config)
                // Times are in milliseconds: a 30 s socket timeout, and a keepalive every 15 s
                // with the session dropped after 2 unanswered ones.
                newSession.timeout = 30000
                newSession.serverAliveInterval = 15000
                newSession.serverAliveCountMax = 2
                newSession.connect(30000)
                // Stored only after connect succeeds, so a failed attempt leaves session null and
                // the next call tries again.
                session = newSession
            } catch (e: JSchChangedHostKeyException) {
                runCatching { newSession.disconnect() }
                // The JSch exception stays as the cause, while callers get a message they can
                // show.
                throw IllegalStateException(
                    "SFTP host key changed. Verify the server before reconnecting.",
                    e,
                )
            } catch (e: Throwable) {
                // Close the half-open session if connecting fails.
                runCatching { newSession.disconnect() }
                throw e
            }
        }
        // Not null here, because session was either already connected or was just assigned.
        val channel = session!!.openChannel("sftp") as ChannelSftp
        try {
            channel.connect(30000)
        } catch (e: Throwable) {
            // Only the channel is closed on failure; the session stays for later calls.
            runCatching { channel.disconnect() }
            throw e
        }
        return channel
    }

    // One SFTP channel at a time.
    internal suspend fun <T> withSftp(block: (ChannelSftp) -> T): T = mutex.withLock {
        val channel = getChannel()
        try {
            block(channel)
        } finally {
            channel.disconnect()
        }
    }

    internal fun listEntries(sftp: ChannelSftp, path: String): List<ChannelSftp.LsEntry> {
        // ls returns an untyped collection, so entries are narrowed to LsEntry and anything else
        // is dropped.
        @Suppress("UNCHECKED_CAST")
        return (sftp.ls(path) as Iterable<Any>)
            .filterIsInstance<ChannelSftp.LsEntry>()
    }

    /**
     * Removes depth-first: every child goes before rmdir removes the now empty folder.
     */
    internal fun deleteRecursively(sftp: ChannelSftp, path: String) {
        listEntries(sftp, path).forEach { entry ->
            if (entry.filename == "." || entry.filename == "..") return@forEach
            // A blank path or "/" gives "/x", so the root never produces "//x".
            val childPath = if (path.isBlank() || path == "/") {
                "/${entry.filename}"
            } else if (path.endsWith("/")) {
                path + entry.filename
            } else {
                "$path/${entry.filename}"
            }
            if (entry.attrs.isDir) {
                deleteRecursively(sftp, childPath)
            } else {
                sftp.rm(childPath)
            }
        }
        sftp.rmdir(path)
    }

    internal fun toFileItem(name: String, path: String, attrs: SftpATTRS): FileItem {
        return FileItem(
            name,
            path,
            attrs.isDir,
            attrs.size,
            // mTime is in seconds
            Date(attrs.mTime * 1000L),
            name.startsWith("."),
            attrs.permissionsString,
            attrs.uId.toString(),
            FileSource.SFTP,
        )
    }
}
