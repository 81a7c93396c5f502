package app.storage

import android.os.Environment
import com.zenletor.data.model.StorageUsage

/** One storage volume of the device: the internal storage, an SD card, a USB drive. */
data class StorageVolumeInfo(
    val id: String,
    val path: String?,
    val description: String,
    /** An Environment.MEDIA_* state, e.g. "mounted" or "mounted_ro". */
    val state: String,
    val isPrimary: Boolean,
    val isRemovable: Boolean,
) {
    val isMounted: Boolean
        get() = state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY

    /** Mounted and reachable by path, so it can be browsed and searched. */
    val isValid: Boolean get() = isMounted && path != null
}

/** Total, used and available bytes of a volume. */
typealias StorageSpace = StorageUsage

typealias MountInfo = StorageSpace

typealias StorageVolumeDetails = StorageSpace

/** A folder on the home screen's quick-access list. */
data class CommonDirectory(val labelRes: Int, val path: String, val isRoot: Boolean)

/** What a content URI's provider tells about it; null where it does not say. */
data class DocumentMetadata(val displayName: String?, val size: Long?)

/** A home-screen storage row, keyed by kind, id and path. */
data class StorageEntry(val kind: String, val id: String, val path: String)

/** A folder pinned as a launcher shortcut. */
data class FolderShortcut(val path: String)
