/*
 * Gives file access to a WebDAV server through a single OkHttp client and a Sardine wrapper, both
 * built lazily on first use by initClient and thrown away by disconnect so the next call rebuilds
 * them. Most operations switch to Dispatchers.IO, call initClient, turn the caller's slash path
 * into a full URL with buildUrl, and wrap any exception in a Result via runCatching. Listing, info
 * lookup, renaming, creating and uploading hand this client to helper functions and action
 * objects, which read its sardine, client and buildUrl. Callers should pair connect with a later
 * disconnect or close.
 */
package webdav2

import kotlinx.coroutines.runBlocking
import storage.RemoteFileProvider
import auth.AuthenticatorImpl
import com.thegrizzlylabs.sardineandroid.DavResource
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine
import app.cache.pending.LoadOptions
import app.cache.pending.NamedOutput
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.RemoteConnection
import com.zenletor.data.model.RemoteFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import app.cache.pending.RemoteStorage
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * The connection supplies the scheme, host, port and username used for every URL and for
 * authentication; cacheDir receives temporary files for openOutputStream.
 */
class WebDavClient(
    val connection: RemoteConnection,
    val cacheDir: File
) : RemoteFileProvider {

    /** Ends the session without a coroutine (the view model's onCleared). */
    override fun close() = runBlocking(Dispatchers.IO) { disconnect() }

    /**
     * Set and cleared together: a null sardine means no session exists yet. They are internal so
     * helper actions in this package can share the same session.
     */
    internal var sardine: OkHttpSardine? = null
    internal var client: OkHttpClient? = null

    /**
     * Builds only when sardine is null, so repeated calls reuse one client and its connection pool
     * until disconnect clears it.
     */
    internal fun initClient() {
        if (sardine == null) {
            val builder = OkHttpClient.Builder()
            if (connection.username.isNotEmpty()) {
                // An authenticator is attached only when a username is set, so anonymous servers
                // get plain requests.
                builder.authenticator(AuthenticatorImpl(this))
            }
            val c = builder.build()
            client = c
            sardine = OkHttpSardine(c)
        }
    }

    override suspend fun connect() {
        // Reaches the server once (the start folder), so a wrong address or password fails here.
        getFileInfo(connection.remotePath.ifBlank { "/" }).getOrThrow()
    }

    override suspend fun disconnect() {
        // Cancel running calls and close pooled connections
        client?.dispatcher?.cancelAll()
        // Closes idle pooled sockets; together with cancelAll this leaves nothing open from the
        // old client.
        client?.connectionPool?.evictAll()

        // Drop the client so the next call builds a new one
        client = null
        sardine = null
    }

    override suspend fun exists(path: String): Boolean =
        withContext(Dispatchers.IO) {
            initClient()
            // Not wrapped in runCatching, so network or authentication errors reach the caller as
            // exceptions rather than as false.
            sardine!!.exists(buildUrl(path))
        }

    override suspend fun getFileSize(path: String): Result<Long> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                // A PROPFIND listing puts the requested resource first, so its length is the file
                // size; an empty listing yields -1.
                sardine!!.list(buildUrl(path)).firstOrNull()?.contentLength ?: -1L
            }
        }

    override suspend fun delete(path: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                sardine!!.delete(buildUrl(path))
            }
        }

    suspend fun createDirectory(path: String): Result<Boolean> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                // A server refusal such as an existing folder comes back as a failed Result, never
                // as false.
                sardine!!.createDirectory(buildUrl(path))
                true
            }
        }

    override suspend fun moveFile(path: String, destination: String): Result<FileItem> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                sardine!!.move(buildUrl(path), buildUrl(destination))
                // The destination is read back so the caller gets fresh metadata; if that lookup
                // fails the Result fails even though the move already happened.
                getFileInfoCoroutine(this@WebDavClient, destination).getOrThrow()
            }
        }

    override suspend fun copyFile(path: String, destination: String): Result<FileItem> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                sardine!!.copy(buildUrl(path), buildUrl(destination))
                getFileInfoCoroutine(this@WebDavClient, destination).getOrThrow()
            }
        }

    override suspend fun downloadFile(
        path: String,
        destination: String,
        size: Long?,
        onProgress: ((LoadOptions) -> Unit)?,
    ): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                val input = sardine!!.get(buildUrl(path))
                val file = File(destination)
                // The whole response body is copied into the destination file, replacing its
                // contents, and both streams are closed even on error.
                input.use { source ->
                    file.outputStream().use { output -> source.copyTo(output) }
                }
                Unit
            }
        }

    suspend fun uploadFile(
        path: String,
        stream: InputStream,
        mimeType: String,
        contentLength: Long?,
        listener: (Long, Long) -> Unit
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            initClient()
            // The entire upload is held in memory as one byte array before the PUT, and the input
            // stream is closed here.
            val data = stream.use { it.readBytes() }
            sardine!!.put(buildUrl(path), data, mimeType)
            true
        }
    }

    /** Streams the bytes to the server in one PUT (UploadFileAction), with progress and abort. */
    override suspend fun writeFromStream(path: String, input: InputStream, fileName: String?, size: Long?, onProgress: ((LoadOptions) -> Unit)?): Result<FileItem> =
        withContext(Dispatchers.IO) {
            // A failed upload passes through mapCatching untouched; on success the file's info is
            // fetched so the returned item reflects the server.
            with(UploadFileAction(this@WebDavClient, path, size, input, path, onProgress ?: {})) { invoke() }
        }.mapCatching { getFileInfo(path).getOrThrow() }

    override fun getTypeId(): Int = 1

    suspend fun fetchThumbnail(path: String): Result<Boolean> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                // Only checks that the resource exists; the Boolean is that answer, and no image
                // data is fetched.
                sardine!!.exists(buildUrl(path))
            }
        }

    /**
     * Two providers count as the same storage only for the same host (ignoring case), port,
     * username and share name; TLS and password are not compared.
     */
    override fun isSameStorage(other: RemoteStorage): Boolean =
        other is WebDavClient &&
                connection.host.equals(other.connection.host, true) &&
                connection.port == other.connection.port &&
                connection.username == other.connection.username &&
                connection.shareName == other.connection.shareName

    /**
     * Always null: this provider cannot tell a folder from a file by path alone without a request.
     */
    override fun isDirectory(path: String): Boolean? = null

    suspend fun listDirectory(path: String): Result<List<RemoteFile>> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                val url = buildUrl(path)
                val resources = sardine!!.list(url)
                resources
                    .drop(1)
                    .map { res ->
                        RemoteFile(name = res.name, directory = res.isDirectory, path = res.path)
                    }
            }
        }

    suspend fun listDirectory2(path: String): Result<List<RemoteFile>> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                val url = buildUrl(path)
                val resources = sardine!!.list(url)
                resources
                    .drop(1)
                    .map { res ->
                        RemoteFile(name = res.name, directory = isDirectoryHref(res), path = res.href.path)
                    }
            }
        }

    // A trailing slash in the href also marks a collection
    internal fun isDirectoryHref(resource: DavResource): Boolean {
        // For example an href path "/docs/" counts as a folder even when the resource type says
        // otherwise.
        if (resource.isDirectory) return true
        val decoded = resource.href?.path
        return decoded != null && decoded.endsWith("/")
    }

    override suspend fun listFiles(path: String): Result<List<FileItem>> =
        withContext(Dispatchers.IO) { with(ListFilesAction(this@WebDavClient, path)) { invoke() } }

    override suspend fun getFileInfo(path: String): Result<FileItem> =
        withContext(Dispatchers.IO) { getFileInfoCoroutine(this@WebDavClient, path) }

    override suspend fun openInputStream(path: String): Result<InputStream> =
        withContext(Dispatchers.IO) { openStreamCoroutine(this@WebDavClient, path) }

    /** Writes go to a temporary file in cacheDir; closing the stream uploads it with one PUT. */
    override suspend fun openOutputStream(path: String): Result<OutputStream> =
        withContext(Dispatchers.IO) {
            runCatching {
                initClient()
                cacheDir.mkdirs()
                // A null suffix makes the temp file end in ".tmp"; mkdirs first ensures cacheDir
                // exists.
                val temp = File.createTempFile("webdav-upload", null, cacheDir)
                WebDavUploadStream(temp, this@WebDavClient, path, client!!, temp.outputStream())
            }
        }

    override suspend fun openNewFile(parentPath: String, name: String): Result<NamedOutput> = runCatching {
        // Joins with exactly one slash: "/a" with "b.txt" gives "/a/b.txt", and "/" with "b.txt"
        // gives "/b.txt".
        val path = if (parentPath.endsWith("/")) "$parentPath$name" else "$parentPath/$name"
        // Refuses to overwrite; an error from exists is also caught here and becomes a failed
        // Result.
        if (exists(path)) throw IllegalStateException("Already exists: $path")
        NamedOutput(name, path, openOutputStream(path).getOrThrow())
    }

    override suspend fun createFile(parentPath: String, name: String): Result<FileItem> =
        withContext(Dispatchers.IO) { createFileCoroutine(this@WebDavClient, parentPath, name) }

    override suspend fun createDirectory(parentPath: String, name: String): Result<FileItem> =
        withContext(Dispatchers.IO) { createDirectoryCoroutine(this@WebDavClient, parentPath, name) }

    override suspend fun renameFile(path: String, newName: String): Result<FileItem> =
        withContext(Dispatchers.IO) { with(RenameFileAction(this@WebDavClient, path, newName)) { invoke() } }

    override fun getParentPath(path: String): String? {
        // The root and an empty path have no parent.
        if (path == "/" || path.isEmpty()) return null

        val trimmed = path.removeSuffix("/")
        // "/a/b/" trims to "/a/b" and gives "/a"; "/a" gives "", which becomes "/".
        val parent = trimmed.substringBeforeLast("/", trimmed)
        return parent.ifEmpty { "/" }
    }

    /**
     * Every operation passes its path through here, so all requests target the server root plus
     * these segments.
     */
    fun buildUrl(path: String): String {
        val scheme = if (connection.useTls) "https" else "http"
        val port = if (connection.port == (if (connection.useTls) 443 else 80))
            ""
        else
            ":${connection.port}"

        val builder = "$scheme://${connection.host}$port"
            .toHttpUrl()
            .newBuilder()

        // Outer slashes are trimmed, so "/docs/a b.txt" splits into "docs" and "a b.txt", while ""
        // or "/" yields null.
        val segments = path
            .trim('/')
            .takeIf { it.isNotEmpty() }
            ?.split('/')

        if (segments != null) {
            for (segment in segments) {
                // addPathSegment percent-encodes each part, so "a b.txt" becomes "a%20b.txt" and a
                // slash inside a segment cannot add a level.
                builder.addPathSegment(segment)
            }
        } else {
            builder.addPathSegment("")
        }

        return builder.build().toString()
    }
}
