package volumes

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager

/** The mounted storage volumes, primary first; the trash keeps one folder on each. */
object StorageVolumes {
    data class Volume(val path: String?)

    fun list(context: Context): List<Volume> {
        val primary = Environment.getExternalStorageDirectory().path
        val others = if (Build.VERSION.SDK_INT >= 30) {
            context.getSystemService(StorageManager::class.java)?.storageVolumes.orEmpty()
                .filter { it.state == Environment.MEDIA_MOUNTED }
                .mapNotNull { it.directory?.path }
        } else {
            emptyList()
        }
        return (listOf(primary) + others).distinct().map { Volume(it) }
    }
}
