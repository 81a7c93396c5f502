/*
 * Decodes a thumbnail bounded by a size-by-size box through LocalThumbnailDecoder and writes it
 * into the Compose state. A failed Result is stored as null, so tiles keep their icon.
 */
package app.ui.components

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.zenletor.data.model.FileItem

suspend fun localThumbnailLoader(context: Context, item: FileItem, size: Int, outputState: MutableState<Bitmap?>) {
    val result = LocalThumbnailDecoder.decodeThumbnail(context = context, item = item, maxWidth = size, maxHeight = size)
    outputState.value = result.getOrNull()
}
