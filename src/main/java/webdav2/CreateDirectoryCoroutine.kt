/*
 * Creates a remote directory under a parent path and returns a FileItem for it, with any failure
 * held in the Result.
 */
package webdav2

import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource

suspend fun createDirectoryCoroutine(
    client: WebDavClient,
    parentPath: String,
    name: String
): Result<FileItem> = runCatching {
    client.initClient()
    // Parent "/a/" or "/a" with name "b" both give "/a/b", so the slash is never doubled.
    val path = if (parentPath.endsWith("/")) "$parentPath$name" else "$parentPath/$name"
    client.sardine!!.createDirectory(client.buildUrl(path))
    FileItem(
        name = name,
        path = path,
        isDirectory = true,
        source = FileSource.WEBDAV
    )
}
