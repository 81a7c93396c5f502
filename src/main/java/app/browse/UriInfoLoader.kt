/*
 * Maps each URI to an UploadSource by querying the content resolver twice, once for name and size
 * and once for modification time. A missing name falls back to the URI's last path segment. When
 * neither exists, an IOException aborts the whole load. Size and modification time stay null when
 * they are missing or invalid, instead of failing.
 */
package app.browse

import android.content.ContentResolver
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import app.storage.DocumentMetadata
import java.io.IOException
import java.util.Date

/**
 * Resolves document metadata for URI-based transfer queries and converts it into `UploadSource` descriptors.
 */
internal class UriInfoLoader(
    private val uris: List<Uri>,
    private val resolver: ContentResolver,
) {
    fun load(): List<UploadSource> = uris.map { uri ->
        val metadata = readDocumentMetadata(uri)
        // A blank display name has already been turned into null, so a blank name also falls
        // through to the path segment, and a blank segment counts as missing too.
        val rawName = metadata.displayName
            ?: uri.lastPathSegment?.takeUnless { it.isBlank() }
            ?: throw IOException("Could not determine the selected file name")
        // The stream is opened lazily by the lambda, so the file is read only when the uploader
        // calls it. A null stream from the resolver becomes an IOException naming the file.
        UploadSource(
            name = rawName,
            size = metadata.size,
            identifier = uri.toString(),
            lastModified = readLastModified(uri),
            openInputStream = { resolver.openInputStream(uri) ?: throw IOException("Could not read $rawName") },
        )
    }

    private fun readDocumentMetadata(uri: Uri): DocumentMetadata {
        // If the provider returns no cursor, both fields come back null rather than raising an
        // error.
        val cursor = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
            ?: return DocumentMetadata(null, null)
        return cursor.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
            // An empty cursor also yields no name and no size.
            if (!it.moveToFirst()) return@use DocumentMetadata(null, null)
            DocumentMetadata(
                displayName = nameIndex.takeIf { it >= 0 }?.let(it::getString)?.takeUnless { v -> v.isBlank() },
                size = sizeIndex.takeIf { index -> index >= 0 && !it.isNull(index) }?.let(it::getLong)?.takeIf { v -> v >= 0 },
            )
        }
    }

    // Any failure while reading the modification time yields null.
    private fun readLastModified(uri: Uri): Date? = runCatching {
        val cursor = resolver.query(uri, arrayOf(DocumentsContract.Document.COLUMN_LAST_MODIFIED), null, null, null)
            ?: return@runCatching null
        cursor.use {
            val index = it.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED)
            if (index < 0 || !it.moveToFirst() || it.isNull(index)) return@use null
            // The column holds milliseconds since the epoch, which is passed straight to Date. A
            // value of 0 or less is treated as absent.
            it.getLong(index).takeIf { v -> v > 0 }?.let(::Date)
        }
    }.getOrNull()
}
