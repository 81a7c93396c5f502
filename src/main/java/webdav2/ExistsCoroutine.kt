/*
 * Reports whether a remote path exists, and treats any exception as false.
 */
package webdav2

suspend fun existsCoroutine(client: WebDavClient, path: String): Boolean {
    return try {
        client.initClient()
        client.sardine!!.exists(client.buildUrl(path))
    } catch (_: Exception) {
        false
    }
}
