/*
 * Opens a download stream for a remote path, with failures held in the Result.
 */
package webdav2

import java.io.InputStream

suspend fun openStreamCoroutine(
    client: WebDavClient,
    path: String
): Result<InputStream> = runCatching {
    client.initClient()
    val sardine = client.sardine!!
    sardine.get(client.buildUrl(path))
}
