/*
 * Draws a file tile from a bitmap held in a Compose State, scaled with Fit so the whole image
 * shows inside the area, or a padded vector icon tinted by fileIconTint while the bitmap is null.
 * invoke reads the state during composition, so a loader writing the bitmap later makes the tile
 * recompose and swap the icon for the image.
 */
package app.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.zenletor.data.model.FileItem

class ApkThumbnailContent(private val icon: ImageVector, private val item: FileItem, private val bitmapState: State<Bitmap?>) {
    @Composable
    operator fun invoke() {
        // Reading value here subscribes this composition to the state, so later writes redraw the
        // tile.
        val bitmap = bitmapState.value
        if (bitmap != null) {
            Image(
                bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().testTag("apk-thumbnail"),
                contentScale = ContentScale.Fit
            )
        } else {
            // The 4 dp inset keeps the icon off the tile edges, unlike the edge-to-edge bitmap.
            Icon(icon, null, modifier = Modifier.fillMaxSize().padding(4.dp).testTag("file-icon"), tint = fileIconTint(item))
        }
    }
}
