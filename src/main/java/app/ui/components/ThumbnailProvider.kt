package app.ui.components

import android.graphics.Bitmap
import com.zenletor.data.model.FileItem

/**
 * Loads thumbnails for the rows of a listing; a remote session hands one in (ThumbnailCache).
 */
interface ThumbnailProvider {
    suspend fun loadThumbnail(item: FileItem, size: Int): Bitmap?
}

/** The name the screens give the thumbnail loader they pass to the rows. */
typealias ListState = ThumbnailProvider
