package app.ui.browse

import androidx.compose.runtime.DisposableEffectResult
import coil.ImageLoader
import com.zenletor.data.model.FileItem

/**
 * What a composable's effect undoes when it leaves composition. Kind 2 (a trash row): the row's
 * preview leaves the image loader's memory cache, since the trash payload it shows is restored,
 * copied out or deleted soon after.
 */
class EffectDisposer(private val kind: Int, private val first: Any?, private val second: Any?) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 2) {
            val preview = first as FileItem? ?: return
            val cache = (second as ImageLoader).memoryCache ?: return
            // Coil keys a file by its path, followed by ":" and the modification time.
            cache.keys.filter { it.key == preview.path || it.key.startsWith(preview.path + ":") }.forEach { cache.remove(it) }
        }
    }
}
