/*
 * Implements RemoteStorage over a document tree granted through the Storage Access Framework, with
 * paths held as document URI strings. The public operations run their tasks on the IO dispatcher
 * through runTask and return a Result. The companion's static helpers make the provider calls
 * through contentResolver. getParentPath depends on cache, which listChildren and createDocument
 * fill, so a parent is known only for documents listed or created here. Copy walks folders through
 * createDirectory, listFiles and openNewFile, and move is a copy followed by a delete of the
 * source.
 */
package app.saf

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import app.cache.pending.FileDownloader
import app.cache.pending.NamedOutput
import app.cache.pending.RemoteStorage
import app.cache.pending.runTask
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A storage opened through the system's folder picker; the caller names it SafFileSystem. */
typealias SafFileSystem = SafDocumentStorage

/**
 * A document tree granted through the Storage Access Framework. Paths are document URI strings;
 * the tree's root is the document URI of the tree itself. A child's path is joined as
 * "<parent path>/<name>" only to name the target of a copy or move.
 */
class SafDocumentStorage(context: Context, val treeUri: Uri) : RemoteStorage {
    /**
     * Every query, create and open in this class and its companion goes through this resolver.
     */
    @JvmField
    val contentResolver: ContentResolver = context.contentResolver

    /** Parent path of each document seen in a listing, keyed by the document's path. */
    @JvmField
    val cache: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /**
     * The document URI of the tree's own top document, built from the tree URI and its tree
     * document id. getParentPath and isDirectory compare against it as a plain string, so the same
     * root written in another form is not treated as the root.
     */
    val rootPath: String =
        DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)).toString()

    /**
     * This is the companion's TYPE_ID, which is 2.
     */
    override fun getTypeId(): Int = TYPE_ID

    /**
     * There is nothing to open, because every call goes straight to the content resolver.
     */
    override suspend fun connect() {
    }

    /**
     * The root has no parent. Any other path answers only if a listing or createDocument put it in
     * cache, and is null otherwise, for example for a path that was never listed.
     */
    override fun getParentPath(path: String): String? = if (path == rootPath) null else cache[path]

    override fun isSameStorage(other: RemoteStorage): Boolean =
        other is SafDocumentStorage && other.treeUri == treeUri

    /**
     * Only the root is known to be a folder without a query. For any other path, null means
     * unknown.
     */
    override fun isDirectory(path: String): Boolean? = if (path == rootPath) true else null

    /**
     * Each operation from here to renameFile hands its task to runTask on the IO dispatcher and
     * returns that task's Result.
     */
    override suspend fun listFiles(path: String): Result<List<FileItem>> =
        withContext(Dispatchers.IO) { runTask(GetDocumentPath(this@SafDocumentStorage, path, null)) }

    override suspend fun getFileInfo(path: String): Result<FileItem> =
        withContext(Dispatchers.IO) { runTask(GetDocumentItem(this@SafDocumentStorage, path, null)) }

    override suspend fun exists(path: String): Boolean =
        withContext(Dispatchers.IO) { runTask(DocumentExists(this@SafDocumentStorage, path, null)) }

    override suspend fun delete(path: String): Result<Unit> =
        withContext(Dispatchers.IO) { runTask(DeleteDocument(this@SafDocumentStorage, path, null)) }

    override suspend fun openInputStream(path: String): Result<InputStream> =
        withContext(Dispatchers.IO) { runTask(OpenInputStream(this@SafDocumentStorage, path, null)) }

    override suspend fun openOutputStream(path: String): Result<OutputStream> =
        withContext(Dispatchers.IO) { runTask(GetDocumentFile(this@SafDocumentStorage, path, null)) }

    /**
     * The document is created first and its stream opened second. If the open fails, the new empty
     * document stays, and mapCatching turns the exception into a failed Result.
     */
    override suspend fun openNewFile(parentPath: String, name: String): Result<NamedOutput> =
        createFile(parentPath, name).mapCatching { item ->
            NamedOutput(item.name, item.path, openOutputStream(item.path).getOrThrow())
        }

    override suspend fun createFile(parentPath: String, name: String): Result<FileItem> =
        withContext(Dispatchers.IO) { runTask(FindMimeTypeDocument(this@SafDocumentStorage, parentPath, name, null)) }

    override suspend fun createDirectory(parentPath: String, name: String): Result<FileItem> =
        withContext(Dispatchers.IO) { runTask(FindDirectoryDocument(this@SafDocumentStorage, parentPath, name, null)) }

    override suspend fun renameFile(path: String, newName: String): Result<FileItem> =
        withContext(Dispatchers.IO) { runTask(RenameDocument(this@SafDocumentStorage, path, newName, null)) }

    /** Copies into the folder and name that targetPath joins; folders are copied with their contents. */
    override suspend fun copyFile(sourcePath: String, targetPath: String): Result<FileItem> =
        withContext(Dispatchers.IO) {
            // Any IOException from splitTarget or from a getOrThrow below becomes a failed Result
            // instead of propagating.
            runCatching {
                val (parent, name) = splitTarget(targetPath)
                // The source is read fresh, so its isDirectory decides between a folder copy and a
                // file copy.
                copyTree(getFileInfo(sourcePath).getOrThrow(), parent, name)
            }
        }

    override suspend fun moveFile(sourcePath: String, targetPath: String): Result<FileItem> {
        // If the copy fails, nothing is deleted and that failure is returned.
        val copy = copyFile(sourcePath, targetPath)
        // The source is deleted only after a successful copy. If the delete fails, the Result is a
        // failure even though the copy remains.
        return copy.mapCatching { item -> delete(sourcePath).getOrThrow(); item }
    }

    /** The FileItem for a document, read from its provider. */
    fun readFileItem(uri: Uri): FileItem {
        // The null Bundle picks the query overload that takes query arguments. A null cursor means
        // the provider returned nothing for this URI.
        val cursor = contentResolver.query(uri, COLUMNS, null as Bundle?, null)
            ?: throw IOException("Document not found")
        // use closes the cursor even when the not-found check throws.
        return cursor.use {
            // An empty cursor is treated the same as a missing document.
            if (!it.moveToFirst()) throw IOException("Document not found")
            // The item's path is the URI string exactly as passed in.
            toFileItem(it, uri.toString())
        }
    }

    /**
     * Copies depth first. A failure part way through throws out of the recursion and leaves
     * whatever was already copied.
     */
    private suspend fun copyTree(item: FileItem, parentPath: String, name: String): FileItem {
        if (item.isDirectory) {
            // The new folder takes the target name, not the source folder's name.
            val folder = createDirectory(parentPath, name).getOrThrow()
            for (child in listFiles(item.path).getOrThrow()) {
                // Each child keeps its own name under the new folder's path.
                copyTree(child, folder.path, child.name)
            }
            return folder
        }
        // A file is copied as a new document plus a stream copy, passing the source path and size
        // to copyStreams.
        val output = openNewFile(parentPath, name).getOrThrow()
        // The nested use blocks close both streams, even when the copy throws.
        output.output.use { out ->
            openInputStream(item.path).getOrThrow().use { input -> FileDownloader.copyStreams(input, out, item.path, item.size) }
        }
        // The item is re-read after writing, so its size and time are those of the written
        // document.
        return getFileInfo(output.path).getOrThrow()
    }

    private fun splitTarget(targetPath: String): Pair<String, String> {
        val slash = targetPath.lastIndexOf('/')
        // slash <= 0 covers both a path with no slash (-1) and a leading slash. A trailing slash
        // would leave an empty name.
        if (slash <= 0 || slash == targetPath.length - 1) throw IOException("Not a target in this folder: $targetPath")
        // Only the name is URI-decoded; the parent is kept as written.
        return targetPath.substring(0, slash) to Uri.decode(targetPath.substring(slash + 1))
    }

    /**
     * The column indexes follow the order of COLUMNS: 0 name, 1 MIME type, 2 size, 3 modified
     * time, 4 flags.
     */
    private fun toFileItem(cursor: Cursor, path: String): FileItem {
        // A missing display name becomes an empty name.
        val name = cursor.getString(0) ?: ""
        val mime = cursor.getString(1)
        // A null size, time or flag value reads as 0, so a missing time gives Date(0).
        val size = if (cursor.isNull(2)) 0L else cursor.getLong(2)
        val modified = if (cursor.isNull(3)) 0L else cursor.getLong(3)
        val flags = if (cursor.isNull(4)) 0 else cursor.getInt(4)
        // A document counts as a folder only when its MIME type is the directory type.
        val isDirectory = mime == Document.MIME_TYPE_DIR
        // A folder's size is always reported as 0, whatever the provider says.
        return FileItem(
            name = name,
            path = path,
            isDirectory = isDirectory,
            size = if (isDirectory) 0L else size,
            lastModified = Date(modified),
            isHidden = name.startsWith("."),
            permissions = buildString {
                // Every item is marked readable.
                append("r")
                // The item gets "w" if either the write flag or the folder-create flag is set. For
                // example, flags with only FLAG_SUPPORTS_WRITE give "rw-".
                append(if (flags and (Document.FLAG_SUPPORTS_WRITE or Document.FLAG_DIR_SUPPORTS_CREATE) != 0) "w" else "-")
                // The third position is always "-".
                append("-")
            },
            source = FileSource.SAF,
        )
    }

    companion object {
        const val TYPE_ID = 2

        /**
         * The order of these columns fixes the indexes used in toFileItem and in listChildren,
         * where 5 is the document id.
         */
        private val COLUMNS = arrayOf(
            Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE,
            Document.COLUMN_SIZE,
            Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_FLAGS,
            Document.COLUMN_DOCUMENT_ID,
        )

        /**
         * Paths are document URI strings, so they parse straight back into URIs.
         */
        @JvmStatic
        fun toDocumentUri(path: String): Uri = Uri.parse(path)

        /** Creates name in the folder at parentPath, with the given MIME type. */
        @JvmStatic
        @JvmName("createDocument")
        fun createDocument(storage: SafDocumentStorage, parentPath: String, name: String, mimeType: String): Result<FileItem> =
            runCatching {
                // A null return from createDocument means the provider made no document, which is
                // turned into an IOException.
                val uri = DocumentsContract.createDocument(storage.contentResolver, toDocumentUri(parentPath), mimeType, name)
                    ?: throw IOException("Unable to create $name")
                // Recording the parent here lets getParentPath answer for a document that was
                // never listed.
                storage.cache[uri.toString()] = parentPath
                // The new document is read back so the result carries the provider's own name,
                // which can differ from the requested one.
                storage.readFileItem(uri)
            }

        /**
         * "wt" opens for writing and truncates any existing content.
         */
        @JvmStatic
        fun openOutputStream(storage: SafDocumentStorage, path: String): OutputStream =
            storage.contentResolver.openOutputStream(toDocumentUri(path), "wt")
                ?: throw IOException("Unable to open output stream")

        /** The children of the folder at path; each is remembered with path as its parent. */
        @JvmStatic
        fun listChildren(storage: SafDocumentStorage, path: String): List<FileItem> {
            val parent = toDocumentUri(path)
            // The children URI is built from the tree and the parent's document id, so the query
            // stays inside the granted tree.
            val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                storage.treeUri,
                DocumentsContract.getDocumentId(parent),
            )
            // A null cursor is reported as a missing folder or a lack of permission.
            val cursor = storage.contentResolver.query(childrenUri, COLUMNS, null as Bundle?, null)
                ?: throw IOException("Folder missing or permission denied")
            return cursor.use {
                buildList {
                    while (it.moveToNext()) {
                        // Each child's URI is built from its document id column (index 5) under
                        // the same tree.
                        val child = DocumentsContract.buildDocumentUriUsingTree(storage.treeUri, it.getString(5)).toString()
                        // The listed folder is recorded as the child's parent, overwriting any
                        // earlier entry.
                        storage.cache[child] = path
                        add(storage.toFileItem(it, child))
                    }
                }
            }
        }
    }
}
