/*
 * Builds a deferred listing: the lambda runs SftpOperation mode 2 and casts the result to a
 * FileItem list, which the compiler cannot check because of type erasure.
 */
package sftp

import com.zenletor.data.model.FileItem
import kotlinx.coroutines.CoroutineScope

class ListDirectory(private val client: SftpFileSystem, private val path: String) {
    suspend operator fun invoke(): suspend (CoroutineScope) -> Result<List<FileItem>> = {
        runCatching { @Suppress("UNCHECKED_CAST") (client.withSftp(SftpOperation(client, path, 2)) as List<FileItem>) }
    }
}
