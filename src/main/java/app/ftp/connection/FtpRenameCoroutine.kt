/*
 * Renames an FTP entry inside its own directory and returns a FileItem for the new path, which it
 * looks up again to set the directory flag.
 */
package app.ftp.connection

import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource

class FtpRenameCoroutine(private val session: FtpFileSource, private val sourcePath: String, private val newName: String) {
    suspend operator fun invoke(): Result<FileItem> {
        return try {
            session.ensureConnected()
            // For example, "/docs/a.txt" renamed to "b.txt" becomes "/docs/b.txt", and a path with
            // no slash becomes just the new name.
            val newPath = if ("/" in sourcePath) sourcePath.substringBeforeLast("/") + "/" + newName else newName
            val ok = session.client!!.rename(sourcePath, newPath)
            if (!ok) throw IllegalStateException("Failed to rename")
            // If the lookup finds nothing, the item is marked as not a directory.
            val isDirectory = session.findEntry(session.client!!, newPath)?.isDirectory == true
            Result.success(FileItem(name = newName, path = newPath, isDirectory = isDirectory, source = FileSource.FTP))
        } catch (e: Throwable) { Result.failure(e) }
    }
}
