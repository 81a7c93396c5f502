/*
 * Draws a file tile from a decoded bitmap held in a Compose state, choosing the layout from
 * item.isVideo, with video frames cropped to fill the area and all other bitmaps fit whole inside
 * it. While the bitmap is null a padded icon tinted by fileIconTint is drawn, and a later write to
 * the state recomposes the tile.
 */
package app.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.zenletor.data.model.FileItem

class VideoOfficeThumbnailContent(private val icon: ImageVector, private val item: FileItem, private val bitmapState: MutableState<Bitmap?>) {
    @Composable
    operator fun invoke() {
        val bitmap = bitmapState.value
        if (bitmap != null) {
            // For example, isVideo true gives Crop with tag video-thumbnail, and false gives Fit
            // with tag office-thumbnail.
            val isVideo = item.isVideo
            Image(
                bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().testTag(if (isVideo) "video-thumbnail" else "office-thumbnail"),
                contentScale = if (isVideo) ContentScale.Crop else ContentScale.Fit
            )
        } else {
            // The 4 dp inset keeps the icon off the tile edges, unlike the edge-to-edge bitmap.
            Icon(icon, null, modifier = Modifier.fillMaxSize().padding(4.dp).testTag("file-icon"), tint = fileIconTint(item))
        }
    }
}
