/*
 * Lists the children of one WebDAV folder as FileItem values, and any exception becomes a failed
 * Result.
 */
package webdav2

import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import kotlinx.coroutines.CoroutineScope
import java.util.Date

internal class ListFilesAction(
    private val client: WebDavClient,
    private val path: String
) {

    suspend operator fun CoroutineScope.invoke(): Result<List<FileItem>> = runCatching {
        // Runs first because sardine is read with !! right after.
        client.initClient()
        val davPath = client.buildUrl(path)
        // The first entry of a PROPFIND listing is the directory itself
        client.sardine!!.list(davPath).drop(1).map { resource ->
            val name = resource.name.substringAfterLast("/")
            // Joins without doubling the slash: path "/docs/" or "/docs" with name "a.txt" both
            // give "/docs/a.txt".
            val entryPath = if (path.endsWith("/")) "$path$name" else "$path/$name"
            // A missing modified date falls back to the current time, and a name starting with a
            // dot counts as hidden.
            FileItem(
                name = name,
                path = entryPath,
                isDirectory = client.isDirectoryHref(resource),
                size = resource.contentLength,
                lastModified = resource.modified ?: Date(),
                isHidden = name.startsWith("."),
                source = FileSource.WEBDAV
            )
        }
    }
}
