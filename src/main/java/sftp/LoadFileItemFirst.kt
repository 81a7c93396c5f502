/*
 * Builds a deferred lookup that runs SftpFileAction mode 0 on path and name; exceptions or a
 * non-FileItem result give a failed Result.
 */
package sftp

import com.zenletor.data.model.FileItem
import kotlinx.coroutines.CoroutineScope

class LoadFileItemFirst(private val client: SftpFileSystem, private val path: String, private val name: String) {
    suspend operator fun invoke(): suspend (CoroutineScope) -> Result<FileItem> = {
        runCatching { client.withSftp(SftpFileAction(0, path, name)) as FileItem }
    }
}
