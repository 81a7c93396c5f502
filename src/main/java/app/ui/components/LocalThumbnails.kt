package app.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.pdf.PdfRenderer
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.DocumentsContract
import androidx.core.graphics.drawable.toBitmap
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Which files FileThumbnailOrIcon hands to localThumbnailLoader. */
object ThumbnailSupport {
    private val officeMimeTypes = setOf(
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
    )

    /** Videos on this device (a frame of the file) and office documents of a document provider (its own thumbnail). */
    fun usesLocalLoader(item: FileItem): Boolean =
        (item.isVideo && (item.source == FileSource.LOCAL || item.source == FileSource.SAF)) ||
            (item.source == FileSource.SAF && item.mimeType in officeMimeTypes)
}

object LocalThumbnailDecoder {
    suspend fun decodeThumbnail(context: Context, item: FileItem, maxWidth: Int, maxHeight: Int): Result<Bitmap> =
        withContext(Dispatchers.IO) {
            runCatching {
                if (item.isVideo) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        if (item.source == FileSource.SAF) retriever.setDataSource(context, Uri.parse(item.path))
                        else retriever.setDataSource(item.path)
                        VideoThumbnails.scaledFrame(retriever, maxWidth, maxHeight)
                            ?: throw IllegalStateException("The video has no frame")
                    } finally {
                        retriever.release()
                    }
                } else {
                    DocumentsContract.getDocumentThumbnail(context.contentResolver, Uri.parse(item.path), Point(maxWidth, maxHeight), null)
                        ?: throw IllegalStateException("The document has no thumbnail")
                }
            }
        }
}

/** Renders the first page of a PDF, white behind it, to fit width by height; kept in PdfThumbnails.cache. */
internal fun renderPdfPage(item: FileItem, width: Int, height: Int, context: Context): Result<Any?> = runCatching {
    val key = "${fileCacheKey(item)}|${width}x$height"
    PdfThumbnails.cache.get(key)?.let { return@runCatching it }
    val bitmap = PdfThumbnails.openDescriptor(context, item).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            renderer.openPage(0).use { page ->
                val scale = minOf(width.toFloat() / page.width, height.toFloat() / page.height)
                val bitmap = Bitmap.createBitmap(
                    (page.width * scale).toInt().coerceAtLeast(1),
                    (page.height * scale).toInt().coerceAtLeast(1),
                    Bitmap.Config.ARGB_8888,
                )
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            }
        }
    }
    PdfThumbnails.cache.put(key, bitmap)
    bitmap
}

/** The icon of an APK file on this device, size by size pixels; null when it cannot be read. */
suspend fun Context.loadApkThumbnail(file: FileItem, sizePx: Int): Bitmap? = withContext(Dispatchers.IO) {
    runCatching {
        val info = packageManager.getPackageArchiveInfo(file.path, 0)?.applicationInfo ?: return@runCatching null
        // The icon is read from the archive itself, not from an installed package.
        info.sourceDir = file.path
        info.publicSourceDir = file.path
        info.loadIcon(packageManager).toBitmap(sizePx, sizePx)
    }.getOrNull()
}
