/*
 * Draws a file tile from a bitmap already held in a Compose state by handing it to Coil in a
 * request sized for the tile. While the state is null it draws a padded vector icon tinted by
 * fileIconTint instead. Because invoke reads the state during composition, a loader writing the
 * bitmap later recomposes the tile and swaps in the image.
 */
package app.ui.components

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.zenletor.data.model.FileItem

class RemoteThumbnailContent(private val context: Context, private val size: Int, private val icon: ImageVector, private val item: FileItem, private val bitmapState: MutableState<Bitmap?>) {
    @Composable
    operator fun invoke() {
        val bitmap = bitmapState.value
        if (bitmap != null) {
            // size(size) sets a square target of size pixels per side. Both Coil caches are
            // switched off, so each request works from the bitmap currently in the state and
            // nothing from it is stored.
            val request = ImageRequest.Builder(context)
                .data(bitmap)
                .size(size)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .build()
            // Crop with center alignment fills the tile and trims equal amounts from both sides of
            // the longer dimension.
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().testTag("remote-image-thumbnail"),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
        } else {
            Icon(icon, null, modifier = Modifier.fillMaxSize().padding(4.dp).testTag("file-icon"), tint = fileIconTint(item))
        }
    }
}
