package volumes

import android.content.Context
import app.storage.StorageUtils
import app.storage.StorageVolumeInfo

/** The browsable volumes, under the name the browser's view model uses. */
object StorageVolumes {
    fun list(context: Context): List<StorageVolumeInfo> = StorageUtils.listStorageRoots(context)
}
