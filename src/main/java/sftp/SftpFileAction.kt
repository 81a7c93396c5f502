/*
 * Four small operations share one function object chosen by kind, with parent and child reused as
 * path parts, as write-target arguments, or as the state text. Kinds 0 and 1 run on a given
 * ChannelSftp and return a FileItem for the entry they created; kind 2 returns whatever openWrite
 * gives.
 */
package sftp

import android.os.Binder
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription
import com.jcraft.jsch.ChannelSftp
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.shizuku.ShizukuFiles

/**
 * By [kind]: creates an SFTP directory, creates an empty SFTP file,
 * opens a Shizuku write stream, or sets a state description.
 */
class SftpFileAction(val kind: Int, val parent: String?, val child: String?) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val p: Any? = input
        when (kind) {
            0 -> {
                val sftp = p as ChannelSftp
                val dir = parent!!
                val name = child!!
                // Joins with one slash: "/home" and "a" give "/home/a", a trailing slash on the
                // parent is kept without adding another, and a blank or "/" parent gives "/a".
                val path = if (!dir.isBlank() && dir != "/") {
                    if (dir.endsWith("/")) dir + name else "$dir/$name"
                } else {
                    "/" + name
                }
                sftp.mkdir(path)
                return FileItem(name, path, true, source = FileSource.SFTP)
            }
            1 -> {
                val sftp = p as ChannelSftp
                val dir = parent!!
                val name = child!!
                val path = if (!dir.isBlank() && dir != "/") {
                    if (dir.endsWith("/")) dir + name else "$dir/$name"
                } else {
                    "/" + name
                }
                // Opening the remote stream in overwrite mode and closing it at once leaves an
                // empty file, truncating any existing one.
                sftp.put(path, 0).use { }
                return FileItem(name, path, false, source = FileSource.SFTP)
            }
            2 -> {
                val shizuku = p as ShizukuFiles
                return shizuku.openWrite(parent, child ?: "", Binder())
            }
            else -> {
                val semantics = p as SemanticsPropertyReceiver
                // parent wins over child; when both are null the !! throws.
                val text = parent ?: child
                semantics.stateDescription = text!!
                return Unit
            }
        }
    }
}
