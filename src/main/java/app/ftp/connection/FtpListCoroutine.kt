/*
 * Lists an FTP directory after connecting and turns each entry into a FileItem with a full path,
 * returning the list or the caught error inside a Result.
 */
package app.ftp.connection

import com.zenletor.data.model.FileItem

class FtpListCoroutine(private val session: FtpFileSource, private val path: String) {
    suspend operator fun invoke(): Result<List<FileItem>> {
        return try {
            session.ensureConnected()
            val client = session.client!!
            // The self and parent entries are dropped, and any directory prefix in a listed name
            // is cut off after its last slash.
            val items = client.listFiles(path)
                .filter { it.name != "." && it.name != ".." }
                .map { f ->
                    val name = f.name.substringAfterLast('/', f.name)
                    // Join the listed directory and the entry name without doubling the separator
                    val ftpPath = if (path.isNotBlank() && path != "/") {
                        // For example, "/docs/" or "/docs" with "a.txt" both give "/docs/a.txt",
                        // while a blank or "/" path gives "/a.txt".
                        if (path.endsWith("/")) "$path$name" else "$path/$name"
                    } else "/$name"
                    FtpFileSource.toFileItem(f, name, ftpPath)
                }
            Result.success(items)
        } catch (e: Throwable) { Result.failure(e) }
    }
}
