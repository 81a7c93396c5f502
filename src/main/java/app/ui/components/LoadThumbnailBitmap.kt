/*
 * Suspends until the list state's loadThumbnail returns, then publishes that bitmap, possibly
 * null, into the given Compose state.
 */
package app.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.zenletor.data.model.FileItem

suspend fun loadThumbnailBitmap(
    loader: ListState,
    item: FileItem,
    size: Int,
    outputState: MutableState<Bitmap?>
) {
    outputState.value = loader.loadThumbnail(item, size)
}
