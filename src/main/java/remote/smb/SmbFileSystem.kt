/*
 * Implements RemoteFileProvider over SMB with smbj. It works either against one configured share
 * or, when no share is set, against a virtual root whose first path segment names a share listed
 * through the server service. Each operation runs on Dispatchers.IO and follows the same path:
 * resolve turns a slash path into a share name and a backslash path, ensureShare returns a
 * DiskShare on the session that getSession keeps alive, and the outcome is wrapped in a Result.
 * The session, the open share and its name, and both cached share lists are shared state;
 * closeConnections clears them together, and ensureShare, getSession and closeConnections
 * synchronize on the instance. Streams, file creation and disconnect are handed to
 * SmbOpenReadAction, SmbOpenWriteAction, SmbCreateFileAction and SmbDisconnectAction, which
 * receive this instance and use the companion's static helpers.
 */
package remote.smb

import kotlinx.coroutines.runBlocking
import storage.RemoteFileProvider
import app.cache.pending.NamedOutput
import app.cache.pending.RemoteStorage
import session.CacheManager
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.share.DiskEntry
import com.hierynomus.smbj.share.DiskShare
import com.rapid7.client.dcerpc.mssrvs.ServerService
import com.rapid7.client.dcerpc.transport.SMBTransportFactories
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.RemoteConnection
import com.zenletor.data.remote.smb.SmbVirtualRootException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One instance serves one RemoteConnection. It keeps one session and the most recently requested
 * DiskShare, and rebuilds both whenever the session's connection is found down.
 */
class SmbFileSystem(@JvmField val connection: RemoteConnection) : RemoteFileProvider {

    /** Ends the session without a coroutine (the view model's onCleared). */
    override fun close() = runBlocking(Dispatchers.IO) { disconnect() }
    @JvmField val connector: SmbEntryMarker = ItemRecord
    /**
     * disconnect calls this lambda and casts its result to SmbTreeConnection before closing it, so
     * the lambda has to return that type.
     */
    @JvmField val cache: () -> Any? = LabelLambda(0)

    /**
     * Set by getSession and cleared only by closeConnections.
     */
    private var smbSession: CacheManager? = null
    /**
     * Set together with shareName, and only after connectShare has returned a disk share.
     */
    private var diskShare: DiskShare? = null

    /**
     * A null share name becomes an empty string, and so does one made only of spaces, so both
     * select the virtual root mode.
     */
    private val trimmedShareName: String =
        connection.shareName.orEmpty().trim()

    // Without a configured share the root lists the shares of the server.
    private val rootOnly: Boolean =
        trimmedShareName.isEmpty()

    @Synchronized
    internal fun ensureShare(path: String): DiskShare {
        // getSession comes first. When it replaces a dropped session, its closeConnections has
        // already nulled diskShare and shareName, so the reuse check below fails and the share is
        // reconnected on the new session.
        val t = getSession()

        // The comparison is exact and case-sensitive. In virtual root mode resolve passes the
        // listed spelling of the share, so repeated requests for the same share match.
        if (shareName == path) {
            val h = diskShare
            // The open share is reused when the same share is requested and its connection is
            // still up. Another share is connected beside it: an operation on another thread may
            // still use the first one, and closeConnections ends the session with all its shares.
            if (h != null && h.isConnected) return checkNotNull(diskShare)
        }

        // The fields are cleared before connecting, so a failed connectShare does not leave
        // shareName pointing at the previous share.
        diskShare = null
        shareName = null

        // If connectShare throws, the exception propagates and both fields stay null.
        val share = t.session.connectShare(path)

        // connectShare can return a non-disk share such as a pipe or printer, and then that share
        // is closed and an exception is thrown. The fields stay cleared in that case.
        if (share !is DiskShare) {
            // Close errors are swallowed so that the exception below is the one the caller sees.
            runCatching { share.close() }
            throw IllegalArgumentException("SMB share is not a disk share: $path")
        }
        diskShare = share
        shareName = path

        return share
    }

    /**
     * Name under which diskShare was connected. It is null whenever diskShare is null.
     */
    private var shareName: String? = null

    /**
     * Returns the cached session while its connection reports connected. Otherwise it first tears
     * down the old share, session and share caches, then obtains a new session from
     * ItemRecord.getOrCreateDbWrapper.
     */
    @Synchronized
    fun getSession(): CacheManager {
        val loaded = smbSession
        if (loaded != null && loaded.connection.isConnected) {
            return loaded
        }

        closeConnections()

        return ItemRecord.getOrCreateDbWrapper(connection, null).also {
            smbSession = it
        }
    }

    /**
     * Filled by the first listShares call and kept until closeConnections, so shares added on the
     * server later appear only after a reconnect.
     */
    private var shareList: List<SmbShare>? = null

    fun listShares(): List<SmbShare> {
        shareList?.let {
            return it
        }

        val s = getSession().session
        // Share enumeration goes over the SRVSVC RPC pipe of the current session and needs no
        // connected share.
        val transport = SMBTransportFactories.SRVSVC.getTransport(s)

        // Example: netNames "IPC$", " Docs ", "docs" and "Media". IPC$ is dropped, the rest trim
        // to Docs, docs and Media, distinctBy keeps the first Docs, and the sorted result is
        // [Docs, Media]. The "$" test runs before trimming.
        val shares = ServerService(transport).shares1
            .map { ShareInfo(it.netName, it.type, it.remark) }
            .asSequence()
            // administrative shares such as IPC$ are not browsable
            .filter { !it.name.endsWith("$") }
            .mapNotNull { info -> info.name.trim().takeIf { it.isNotEmpty() }?.let { SmbShare(it) } }
            .distinctBy { it.name.lowercase() }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
            .toList()

        shareList = shares

        return shares
    }

    // Splits a path into the share and the backslash separated path inside it.
    fun resolve(path: String): SmbPathParts {
        // Configured mode: with share "Data", "/reports/q1.txt" gives ("Data", "reports\\q1.txt").
        // Only one leading slash is removed.
        if (!rootOnly) {
            val normalized = path.removePrefix("/").replace("/", "\\")
            return SmbPathParts(trimmedShareName, normalized)
        }

        // Virtual root mode: the server root cannot be resolved to a share. A named share is
        // matched case-insensitively against the listing, and the listed spelling is used from
        // then on.
        return when (val p = AppUtils.validateFileName(path)) {
            EmptyClickAction -> throw SmbVirtualRootException()
            is DuplicateScanController -> {
                val share = findShare(p.shareName)
                    ?: throw IllegalArgumentException("SMB share is not available: ${p.shareName}")
                SmbPathParts(share.name, p.path)
            }
        }
    }

    // Like resolve, but rejects the root of a share in virtual root mode.
    internal fun resolveInShare(path: String): SmbPathParts {
        // In virtual root mode an empty inner path means the share root itself, which has no entry
        // to open, rename or delete. In configured mode the empty path passes through.
        val parts = resolve(path)
        if (rootOnly && parts.path.isEmpty()) {
            throw SmbVirtualRootException()
        }
        return parts
    }

    // Items for the server root and the share roots, which have no entry on a share.
    internal fun virtualItemFor(path: String): FileItem? {
        // In configured mode every path is looked up on the share itself.
        if (!rootOnly) return null

        // The server root is shown as a directory named after the host.
        if (path == "/") {
            return FileItem(
                name = connection.host,
                path = "/",
                isDirectory = true,
                source = FileSource.SMB
            )
        }

        val p = AppUtils.validateFileName(path)
        // A share root gets its path from the listed name, so a request spelled in other case
        // comes back with the server's spelling.
        if (p is DuplicateScanController && p.path.isEmpty()) {
            val share = findShare(p.shareName)
                ?: throw IllegalArgumentException("SMB share is not available: ${p.shareName}")
            return FileItem(
                name = share.name,
                path = "/${share.name}",
                isDirectory = true,
                source = FileSource.SMB
            )
        }

        // Paths inside a share have real entries and are read from the server.
        return null
    }

    /**
     * Builds directory items for the listing of the server root. They are cached apart from
     * shareList, and closeConnections clears both.
     */
    private fun shareItems(): List<FileItem> {
        cachedShareItems?.let {
            return it
        }

        val items = listShares().map {
            FileItem(
                name = it.name,
                path = "/${it.name}",
                isDirectory = true,
                size = 0L,
                source = FileSource.SMB
            )
        }
        cachedShareItems = items

        return items
    }

    override fun getParentPath(path: String): String? {
        if (rootOnly) {
            return when (val p = AppUtils.validateFileName(path)) {
                EmptyClickAction -> null
                is DuplicateScanController -> {
                    val r = p.path
                    // Share roots give "/". "/docs/a/b.txt" gives "/docs/a", and the server root
                    // gives null.
                    if (r.isNotEmpty()) path.trimEnd('/').substringBeforeLast('/', "").ifEmpty { "/" } else "/"
                }
            }
        }

        // Configured mode: "/a/b/" trims to "/a/b" and gives "/a", while "/a" gives "" and so "/".
        return when {
            path.isEmpty() -> null
            path == "/" -> null
            else -> path.trimEnd('/').substringBeforeLast('/', "").ifEmpty { "/" }
        }
    }

    // Lower-cased share and path segments with "." and ".." applied.
    private fun getPathSegments(path: String): List<String>? {
        // Returns null at the virtual server root, which is neither inside nor equal to any share
        // path.
        val parts = if (rootOnly) {
            val p = AppUtils.validateFileName(path)
            if (p == EmptyClickAction) return null

            // The cast relies on validateFileName giving only EmptyClickAction or
            // DuplicateScanController, the same two cases resolve handles.
            val d = p as DuplicateScanController
            SmbPathParts(d.shareName, d.path)
        } else {
            val normalized = path.removePrefix("/").replace("/", "\\")
            SmbPathParts(trimmedShareName, normalized)
        }

        // Example in configured mode with share "Data": "/Reports/./x/../Q1.txt" gives [data,
        // reports, q1.txt]. The share element is never removed by "..", because removal needs more
        // than one element.
        return buildList {
            add(parts.shareName.lowercase())

            parts.path
                .split('/', '\\')
                .forEach { segment ->
                    when (segment) {
                        "", "." -> Unit
                        ".." -> {
                            if (size > 1) {
                                removeAt(size - 1)
                            }
                        }
                        else -> add(segment.lowercase())
                    }
                }
        }
    }

    /**
     * The argument is a share name, matched ignoring case. The first call queries the server
     * through listShares.
     */
    fun findShare(path: String): SmbShare? {
        return listShares()
            .firstOrNull {
                it.name.equals(path, ignoreCase = true)
            }
    }

    /**
     * Only opens or revives the session. Shares are connected lazily by later operations.
     */
    override suspend fun connect() {
        withContext(Dispatchers.IO) {
            getSession()
        }
    }

    override suspend fun listFiles(path: String): Result<List<FileItem>> =
        withContext(Dispatchers.IO) {
            runCatching {
                // The server root lists the shares from cache without resolving a share.
                if (rootOnly && path == "/") return@runCatching shareItems()

                val target = resolve(path)
                val share = ensureShare(target.shareName)
                // Child paths are built from the caller's path, not the resolved one, so items
                // keep the caller's spelling. Directory status comes from the attribute bit, and
                // size comes from endOfFile.
                share.list(target.path)
                    .filter { it.fileName != "." && it.fileName != ".." }
                    .map { info ->
                        FileItem(
                            name = info.fileName,
                            path = joinPath(path, info.fileName),
                            isDirectory = info.fileAttributes and
                                    FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value != 0L,
                            size = info.endOfFile,
                            lastModified = Date(info.lastWriteTime.toEpochMillis()),
                            source = FileSource.SMB
                        )
                    }
            }
        }

    override fun isDirectory(path: String): Boolean? = true

    /**
     * Across shares the move is a copy followed by a delete, and the delete runs only after the
     * copy succeeded. Within one share the entry is renamed in place through a handle that has
     * DELETE access.
     */
    override suspend fun moveFile(oldPath: String, newPath: String): Result<FileItem> =
        withContext(Dispatchers.IO) {
            runCatching {
                val source = resolveInShare(oldPath)
                val destination = resolveInShare(newPath)
                if (source.shareName != destination.shareName) {
                    copyFile(oldPath, newPath).getOrThrow()
                    delete(oldPath).getOrThrow()
                    return@runCatching
                }
                val share = ensureShare(source.shareName)
                // folderExists decides between a directory handle and a file handle. The rename
                // target is the backslash path inside the same share.
                openEntry(share, source.path, share.folderExists(source.path)).use {
                    it.rename(destination.path)
                }
            }
        }.mapCatching { getFileInfo(newPath).getOrThrow() }

    /**
     * In virtual root mode, creating under "/" fails: joinPath gives "/name", which is a share
     * root that resolveInShare rejects.
     */
    override suspend fun createDirectory(path: String, name: String): Result<FileItem> =
        withContext(Dispatchers.IO) {
            runCatching {
                val newPath = joinPath(path, name)
                val target = resolveInShare(newPath)
                ensureShare(target.shareName).mkdir(target.path)
                // The returned item is built locally, not read back from the server.
                FileItem(
                    name = name,
                    path = newPath,
                    isDirectory = true,
                    source = FileSource.SMB
                )
            }
        }

    override suspend fun delete(path: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                val target = resolveInShare(path)
                val share = ensureShare(target.shareName)
                // Directories are emptied depth-first before removal. Anything else is removed as
                // a file.
                if (share.folderExists(target.path)) {
                    removeRecursively(share, target.path)
                } else {
                    share.rm(target.path)
                }
            }
        }

    suspend fun fetchThumbnail(path: String): Result<InputStream> =
        withContext(Dispatchers.IO) {
            runCatching {
                val target = resolveInShare(path)
                val share = ensureShare(target.shareName)
                // FILE_OPEN fails if the file is absent. Read access with all share modes avoids
                // blocking other handles on the file, and only the input stream is handed back.
                share.openFile(
                    target.path,
                    EnumSet.of(AccessMask.GENERIC_READ),
                    null,
                    SMB2ShareAccess.ALL,
                    SMB2CreateDisposition.FILE_OPEN,
                    null
                ).inputStream
            }
        }

    private var cachedShareItems: List<FileItem>? = null

    /**
     * Reads the end-of-file value from the standard information. It fails at the server and share
     * roots in virtual root mode.
     */
    override suspend fun getFileSize(path: String): Result<Long> =
        withContext(Dispatchers.IO) {
            runCatching {
                val target = resolveInShare(path)
                ensureShare(target.shareName)
                    .getFileInformation(target.path)
                    .standardInformation
                    .endOfFile
            }
        }

    override suspend fun renameFile(oldPath: String, newName: String): Result<FileItem> =
        withContext(Dispatchers.IO) {
            runCatching {
                val source = resolveInShare(oldPath)
                // Example: "/docs/a/b.txt" renamed to "c.txt" gives parent "/docs/a" and target
                // "/docs/a/c.txt", inside the source's share.
                val parent = oldPath.substringBeforeLast('/', "").ifEmpty { "/" }
                val destination = resolveInShare(joinPath(parent, newName))
                val share = ensureShare(source.shareName)
                openEntry(share, source.path, share.folderExists(source.path)).use {
                    it.rename(destination.path)
                }
                // The new slash path becomes the value that mapCatching turns into a fresh
                // FileItem.
                joinPath(parent, newName)
            }
        }.mapCatching { getFileInfo(it).getOrThrow() }

    override suspend fun exists(path: String): Boolean =
        withContext(Dispatchers.IO) {
            // Any failure yields false, including an unreachable server or an unknown share. The
            // server root and share roots count as existing.
            runCatching {
                if (virtualItemFor(path) != null) return@runCatching true

                val target = resolveInShare(path)
                val share = ensureShare(target.shareName)
                share.fileExists(target.path) || share.folderExists(target.path)
            }.getOrDefault(false)
        }

    override suspend fun getFileInfo(path: String): Result<FileItem> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Virtual roots are answered without touching a share.
                virtualItemFor(path)?.let { return@runCatching it }

                val target = resolveInShare(path)
                val info = ensureShare(target.shareName)
                    .getFileInformation(target.path)
                    .standardInformation
                // The name is taken after the last '/' of the caller's path. No modification time
                // is filled in.
                FileItem(
                    name = path.substringAfterLast('/'),
                    path = path,
                    isDirectory = info.isDirectory,
                    size = info.endOfFile,
                    source = FileSource.SMB
                )
            }
        }

    // Same server, without regard to user or share.
    private fun isSameHost(other: SmbFileSystem): Boolean =
        connection.host.equals(other.connection.host, ignoreCase = true) &&
                connection.port == other.connection.port

    /**
     * Same host and port with equal lower-cased segments. Two instances configured with shares
     * "Data" and "data" compare "/X" and "/x" as equal, whatever their users.
     */
    override fun isSameLocation(other: RemoteStorage, path1: String, path2: String): Boolean {
        if (other !is SmbFileSystem) return false
        if (!isSameHost(other)) return false

        val segments1 = getPathSegments(path1) ?: return false
        val segments2 = other.getPathSegments(path2) ?: return false

        return segments1 == segments2
    }

    /**
     * Stricter than isSameHost: the user and the raw configured share name must also match, and
     * the share name is compared case-sensitively and untrimmed.
     */
    override fun isSameStorage(other: RemoteStorage): Boolean {
        if (other !is SmbFileSystem) return false

        return connection.host.equals(other.connection.host, ignoreCase = true) &&
                connection.port == other.connection.port &&
                connection.username == other.connection.username &&
                connection.shareName == other.connection.shareName
    }

    override suspend fun containsFrom(
        other: RemoteStorage,
        sourcePath: String,
        destinationPath: String
    ): Boolean {

        if (other !is SmbFileSystem) return false
        if (!isSameHost(other)) return false

        val sourceSegments = getPathSegments(sourcePath) ?: return false
        val destinationSegments = other.getPathSegments(destinationPath) ?: return false

        // A prefix test on whole segments. Source [data, a] contains [data, a, b] and also itself,
        // but [data, ab] is not inside [data, a].
        return destinationSegments.size >= sourceSegments.size &&
                destinationSegments.take(sourceSegments.size) == sourceSegments
    }

    override fun getTypeId(): Int = 1

    /** Every stream has its own handle on the file system's tree connection for streams. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun openInputStream(path: String): Result<InputStream> =
        withContext(Dispatchers.IO, SmbOpenReadAction(this, path, null) as suspend CoroutineScope.() -> Result<InputStream>)

    /**
     * The write action is cast to a suspend block and run on Dispatchers.IO, like the read action
     * above.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun openOutputStream(path: String): Result<OutputStream> =
        withContext(Dispatchers.IO, SmbOpenWriteAction(this, path, null) as suspend CoroutineScope.() -> Result<OutputStream>)

    /**
     * exists returns false on any error, so an unreachable path falls through to openOutputStream,
     * and that failure is what gets returned.
     */
    override suspend fun openNewFile(parentPath: String, name: String): Result<NamedOutput> = runCatching {
        val path = joinPath(parentPath, name)
        if (exists(path)) throw IllegalStateException("Already exists: $path")
        NamedOutput(name, path, openOutputStream(path).getOrThrow())
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun createFile(parentPath: String, name: String): Result<FileItem> =
        withContext(Dispatchers.IO, SmbCreateFileAction(this, parentPath, name, null) as suspend CoroutineScope.() -> Result<FileItem>)

    /** The bytes pass through this client, folders recursively. */
    override suspend fun copyFile(sourcePath: String, targetPath: String): Result<FileItem> = runCatching {
        // Copying "/a" to "/b" creates "b" under "/", then copies "/a/x" to "/b/x" for each child.
        // The first failing child aborts the copy, and the entries copied before it stay in place.
        if (getFileInfo(sourcePath).getOrThrow().isDirectory) {
            createDirectory(getParentPath(targetPath) ?: "/", targetPath.substringAfterLast('/')).getOrThrow()
            listFiles(sourcePath).getOrThrow().forEach { copyFile(it.path, joinPath(targetPath, it.name)).getOrThrow() }
        } else {
            // The inner use closes the output before the outer one closes the input.
            openInputStream(sourcePath).getOrThrow().use { input ->
                openOutputStream(targetPath).getOrThrow().use { input.copyTo(it) }
            }
        }
        getFileInfo(targetPath).getOrThrow()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun disconnect() {
        // The disconnect action runs first; then the tree connection returned by cache is closed.
        withContext(Dispatchers.IO, SmbDisconnectAction(this, null) as suspend CoroutineScope.() -> Unit)
        withContext(Dispatchers.IO) { (cache() as SmbTreeConnection).close() }
    }

    /** The path of the Java pieces: resolve. */
    fun parsePath(path: String): SmbPathParts = resolve(path)

    /**
     * The fields are cleared before closing, so later calls start fresh even if a close throws.
     * Close errors are ignored, and closing the session ends every share connected on it.
     */
    @Synchronized
    fun closeConnections() {
        val h = diskShare
        val f = smbSession

        diskShare = null
        shareName = null
        smbSession = null
        shareList = null
        cachedShareItems = null

        if (h != null) {
            runCatching {
                h.close()
            }
        }

        if (f != null) {
            runCatching { f.close() }
        }
    }

    /**
     * Static entry points for the action classes. Most of them forward to the instance or to the
     * private helpers below.
     */
    companion object {
        /** Boxes the outcome of a Java piece (a value, or the Throwable it failed with) as a Result. */
        @JvmStatic
        fun box(outcome: Any?): Any = if (outcome is Throwable) Result.failure<Any?>(outcome) else Result.success(outcome)

        @JvmStatic
        fun resolveChildPath(fileSystem: SmbFileSystem, path: String): SmbPathParts = fileSystem.resolveInShare(path)

        @JvmStatic
        fun ensureShare(fileSystem: SmbFileSystem, shareName: String): DiskShare = fileSystem.ensureShare(shareName)

        /**
         * fileSystem is not used; the result depends only on the two paths.
         */
        @JvmStatic
        fun joinPath(fileSystem: SmbFileSystem, basePath: String, name: String): String = joinPath(basePath, name)

        @JvmStatic
        fun getFileItemForPath(fileSystem: SmbFileSystem, path: String): FileItem? = fileSystem.virtualItemFor(path)

        @JvmStatic
        fun openEntry(fileSystem: SmbFileSystem, share: DiskShare, path: String, isDirectory: Boolean): DiskEntry =
            openEntry(share, path, isDirectory)

        @JvmStatic
        fun deleteRecursively(share: DiskShare, path: String) = removeRecursively(share, path)

        @JvmStatic
        fun joinSmbPath(parent: String, name: String): String {
            // "" with "a" gives "a"; "x" with "a" gives "x\\a".
            return if (parent.isNotEmpty()) "$parent\\$name" else name
        }

        /**
         * DELETE plus attribute read and write is the access the renames above use. FILE_OPEN
         * requires the entry to exist already.
         */
        private fun openEntry(
            share: DiskShare,
            path: String,
            isDirectory: Boolean
        ): DiskEntry {
            return if (isDirectory) {
                share.openDirectory(
                    path,
                    EnumSet.of(
                        AccessMask.DELETE,
                        AccessMask.FILE_READ_ATTRIBUTES,
                        AccessMask.FILE_WRITE_ATTRIBUTES
                    ),
                    null,
                    SMB2ShareAccess.ALL,
                    SMB2CreateDisposition.FILE_OPEN,
                    null
                )
            } else {
                share.openFile(
                    path,
                    EnumSet.of(
                        AccessMask.DELETE,
                        AccessMask.FILE_READ_ATTRIBUTES,
                        AccessMask.FILE_WRITE_ATTRIBUTES
                    ),
                    null,
                    SMB2ShareAccess.ALL,
                    SMB2CreateDisposition.FILE_OPEN,
                    null
                )
            }
        }

        /**
         * Children are removed first and then the emptied folder itself, with rmdir in
         * non-recursive mode.
         */
        private fun removeRecursively(
            share: DiskShare,
            path: String
        ) {
            val entries = share.list(path)

            entries.forEach { entry ->
                if (entry.fileName == "." || entry.fileName == "..") {
                    return@forEach
                }

                val next = joinSmbPath(path, entry.fileName)
                val isDirectory = entry.fileAttributes and
                        FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value != 0L

                if (isDirectory) {
                    removeRecursively(share, next)
                } else {
                    share.rm(next)
                }
            }

            share.rmdir(path, false)
        }

        /**
         * "/" with "a" gives "/a", "/x/" with "a" gives "/x/a", and "" with "a" gives "/a".
         */
        private fun joinPath(basePath: String, name: String): String =
            if (basePath == "/") "/$name"
            else "${basePath.trimEnd('/')}/$name"
    }

}
