/*
 * Looks up one remote resource and maps its listing entry to a FileItem, with failures held in the
 * Result.
 */
package webdav2

import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import java.util.Date

suspend fun getFileInfoCoroutine(
    client: WebDavClient,
    path: String
): Result<FileItem> = runCatching {
    client.initClient()
    val sardine = client.sardine!!
    val resources = sardine.list(client.buildUrl(path))!!
    // Only the first entry of the listing is used, and an empty listing becomes a not-found error.
    val resource = resources.firstOrNull()
        ?: throw IllegalArgumentException("Not found: $path")
    // A trailing slash, which directory names can carry, is stripped from the name.
    val cleanHref = resource.name.removeSuffix("/")
    FileItem(
        name = cleanHref,
        path = path,
        isDirectory = client.isDirectoryHref(resource),
        size = resource.contentLength,
        lastModified = resource.modified ?: Date(),
        source = FileSource.WEBDAV
    )
}
