/*
 * Deletes the remote resource at a path, with failures held in the Result.
 */
package webdav2

suspend fun deleteCoroutine(
    client: WebDavClient,
    path: String
): Result<Unit> = runCatching {
    client.initClient()
    client.sardine!!.delete(client.buildUrl(path))
}
