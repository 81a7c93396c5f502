package volumes

import android.content.Context
import app.storage.StorageUtils
import app.storage.StorageVolumeInfo

/** The storage roots under the name the browse view model uses: the trash keeps a folder on each. */
object StorageVolumes {
    fun list(context: Context): List<StorageVolumeInfo> = StorageUtils.listStorageRoots(context)
}
