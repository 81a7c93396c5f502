/*
 * Renames a WebDAV resource by moving it inside its own parent folder, then returns a FileItem for
 * the new path, and any exception becomes a failed Result.
 */
package webdav2

import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import kotlinx.coroutines.CoroutineScope

internal class RenameFileAction(
    private val client: WebDavClient,
    private val sourcePath: String,
    private val newName: String
) {

    suspend operator fun CoroutineScope.invoke(): Result<FileItem> = runCatching {
        client.initClient()
        // Trailing slashes are dropped before splitting, so "/a/b/" gives parent "/a"; a path with
        // no slash at all keeps the whole path as parent.
        val parent = sourcePath.trimEnd('/').substringBeforeLast("/", sourcePath)
        val destination = "$parent/$newName"
        client.sardine!!.move(client.buildUrl(sourcePath), client.buildUrl(destination))
        // Built from the inputs; the server is asked only whether the moved resource is a folder.
        val isDirectory = client.sardine!!.list(client.buildUrl(destination)).firstOrNull()?.let { client.isDirectoryHref(it) } == true
        FileItem(name = newName, path = destination, isDirectory = isDirectory, source = FileSource.WEBDAV)
    }
}
