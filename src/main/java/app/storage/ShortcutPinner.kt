package app.storage

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.zenletor.R
import java.io.File
import java.io.IOException

/** Launcher shortcuts that open a folder (the OPEN_FOLDER intent MainActivity handles). */
object ShortcutPinner {
    const val ACTION_OPEN_FOLDER = "com.zenletor.action.OPEN_FOLDER"
    const val EXTRA_FOLDER_PATH = "folder_path"

    /** Asks the launcher to pin a shortcut to path; false when it does not support pinning. */
    fun requestPinFolderShortcut(context: Context, path: String): Boolean {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return false
        val folder = File(path)
        val label = folder.name.ifEmpty { path }
        val intent = Intent(ACTION_OPEN_FOLDER)
            .setPackage(context.packageName)
            .putExtra(EXTRA_FOLDER_PATH, folder.absolutePath)
        val shortcut = ShortcutInfoCompat.Builder(context, "folder:" + folder.absolutePath)
            .setShortLabel(label)
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_folder_shortcut))
            .setIntent(intent)
            .build()
        return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }

    /** The folder a shortcut names, if it is still a readable folder. */
    @JvmStatic
    fun resolveSharedFolder(context: Context, path: String): File {
        val folder = File(path).canonicalFile
        if (!folder.isDirectory || !folder.canRead()) {
            throw IOException(context.getString(R.string.folder_shortcut_unavailable, path))
        }
        return folder
    }
}
