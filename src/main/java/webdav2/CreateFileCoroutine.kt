/*
 * Creates an empty remote file under a parent path and returns a FileItem for it, with any failure
 * held in the Result.
 */
package webdav2

import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource

suspend fun createFileCoroutine(
    client: WebDavClient,
    parentPath: String,
    name: String
): Result<FileItem> = runCatching {
    client.initClient()
    val path = if (parentPath.endsWith("/")) "$parentPath$name" else "$parentPath/$name"
    // The file is created by uploading a zero-length body.
    client.sardine!!.put(client.buildUrl(path), ByteArray(0))
    FileItem(
        name = name,
        path = path,
        isDirectory = false,
        source = FileSource.WEBDAV
    )
}
