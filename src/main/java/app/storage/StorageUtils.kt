package app.storage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import androidx.core.content.FileProvider
import com.zenletor.R
import com.zenletor.data.model.FileItem
import java.io.File

object StorageUtils {
    /** Entries of /storage that are not volumes of their own. */
    @JvmField
    val ignoredVolumeNames: Set<String> = setOf("self", "emulated")

    /** Every volume the system reports, mounted or not; the primary storage at least. */
    @JvmStatic
    fun getStorageVolumes(context: Context): List<StorageVolumeInfo> {
        val manager = context.getSystemService(StorageManager::class.java)
        val volumes = manager?.storageVolumes.orEmpty().map { volume ->
            val path = if (Build.VERSION.SDK_INT >= 30) {
                volume.directory?.absolutePath
            } else if (volume.isPrimary) {
                Environment.getExternalStorageDirectory().absolutePath
            } else {
                volume.uuid?.let { "/storage/$it" }
            }
            StorageVolumeInfo(
                id = volume.uuid ?: PRIMARY_ID,
                path = path,
                description = volume.getDescription(context),
                state = volume.state,
                isPrimary = volume.isPrimary,
                isRemovable = volume.isRemovable,
            )
        }
        if (volumes.any { it.isPrimary }) return volumes
        val primary = StorageVolumeInfo(
            id = PRIMARY_ID,
            path = Environment.getExternalStorageDirectory().absolutePath,
            description = context.getString(R.string.internal_storage),
            state = Environment.getExternalStorageState(),
            isPrimary = true,
            isRemovable = false,
        )
        // Without the system's list, other volumes are the folders under /storage.
        val others = File("/storage").listFiles().orEmpty()
            .filter { it.isDirectory && it.name !in ignoredVolumeNames && it.path != primary.path }
            .map { StorageVolumeInfo(it.name, it.absolutePath, it.name, Environment.getExternalStorageState(it), false, true) }
        return listOf(primary) + volumes + others
    }

    /** The volumes that can be browsed: mounted and reachable by path. */
    @JvmStatic
    fun listStorageRoots(context: Context): List<StorageVolumeInfo> =
        getStorageVolumes(context).filter { it.isValid }

    /** Opens a local file in the app the system picks for its type. */
    fun openFile(context: Context, item: FileItem): Result<Unit> = runCatching {
        val uri = FileProvider.getUriForFile(context, context.packageName + FILE_PROVIDER_SUFFIX, File(item.path))
        context.startActivity(createWebDavIntent(uri, item).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A view intent for a file reached through a content URI, readable by the app that opens it. */
    fun createWebDavIntent(uri: Uri, item: FileItem): Intent =
        Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, item.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    private const val PRIMARY_ID = "primary"
    private const val FILE_PROVIDER_SUFFIX = ".fileprovider"
}
