/*
 * Loads the file at the item's local path as an image through Coil and fills the area with a
 * centered crop. The in-memory cache entry is keyed by fileCacheKey(file) instead of by the path,
 * so items that produce equal keys share one cached image. The given vector painter is drawn while
 * loading, after a failure and when the data is null.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zenletor.data.model.FileItem
import java.io.File

class FileIconContent(private val file: FileItem, private val painter: VectorPainter?) {
    @Composable
    operator fun invoke() {
        val context = LocalContext.current
        val model = File(file.path)
        // Changing what fileCacheKey returns for a file changes which cached bitmap is reused for
        // it.
        val cacheKey = fileCacheKey(file)
        val request = ImageRequest.Builder(context)
            .data(model)
            .memoryCacheKey(cacheKey)
            .crossfade(100)
            .build()
        // The icon painter stands in while loading, on error and when there is no data.
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = painter,
            error = painter,
            fallback = painter,
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
    }
}
