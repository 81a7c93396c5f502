/*
 * Holds a process-wide bitmap cache and the helpers for PDF thumbnails. openDescriptor opens a
 * read-only descriptor from a local path or a SAF content URI, and renderThumbnail moves page
 * rendering onto the IO dispatcher and returns its Result.
 */
package app.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import java.io.File
import java.io.FileNotFoundException
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PdfThumbnails {
    @JvmField
    val cache: LruCache<String, Bitmap>

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun openDescriptor(
        context: Context,
        item: FileItem,
    ): ParcelFileDescriptor {
        var src = item.source
        // Sources are compared by identity, and for LOCAL the path is a filesystem path while for
        // SAF it is a URI string.
        if (src === FileSource.LOCAL) {
            var path = item.path
            var mode = ParcelFileDescriptor.MODE_READ_ONLY
            return ParcelFileDescriptor.open(File(path), mode)
        }
        if (src === FileSource.SAF) {
            var resolver = context.getContentResolver()
            var uri = Uri.parse(item.path)
            return resolver.openFileDescriptor(uri, "r")
                ?: throw IllegalArgumentException("The PDF could not be opened")
        }
        throw IllegalStateException(("Unsupported PDF thumbnail source: ${item.source}").toString())
    }

    suspend fun renderThumbnail(
        context: Context,
        item: FileItem,
        targetWidthPx: Int,
        targetHeightPx: Int,
    ): Result<Any?> {
        return withContext(Dispatchers.IO) { renderPdfPage(item, targetWidthPx, targetHeightPx, context) }
    }

    init {
        // An eighth of the heap, at most 16 MiB.
        var maxSize = (Runtime.getRuntime().maxMemory() / 8).coerceAtLeast(1L)
        // For a 256 MiB heap, an eighth is 32 MiB, so the 16 MiB cap (16777216 bytes) wins; a 64
        // MiB heap gives 8 MiB.
        var maxBytes = min(16777216L, maxSize).coerceAtMost(Int.MAX_VALUE.toLong())
            .toInt()
        // Each entry is weighed by its bitmap's allocated bytes, so the limit bounds memory rather
        // than thumbnail count.
        cache = object : LruCache<String, Bitmap>(maxBytes) { override fun sizeOf(key: String, value: Bitmap) = value.allocationByteCount }
    }
}
