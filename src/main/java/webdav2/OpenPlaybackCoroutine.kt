/*
 * Opens a remote file for playback through a separate OkHttp session rather than the client's
 * sardine instance. It probes the resource once with a one-byte range request, and the metadata
 * read from that probe also fills in the session's content length. The open session, its metadata
 * and an identity made from connection id, URL and username are then returned together to the
 * caller.
 */
package webdav2

import media.MetadataReader
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import app.playback.PlaybackResourceIdentity

suspend fun openPlaybackCoroutine(
    client: WebDavClient,
    path: String,
): Result<PreparedWebDavPlayback> = runCatching {
    val httpClient = OkHttpClient()
    val baseUrl = client.buildUrl(path).toHttpUrl()
    // An empty username means no Authorization credentials are sent at all.
    val credentials = if (client.connection.username.isNotEmpty()) {
        Credentials.basic(client.connection.username, client.connection.password)
    } else {
        null
    }
    val source = WebDavSession(httpClient, baseUrl, credentials)

    // Probe the resource once; the session is closed again if the probe fails.
    val metadata: PlaybackMetadata = try {
        // A range from 0 to 0 asks for only the first byte, which is enough for the response to
        // carry the total length.
        source.execute(source.rangeRequest(0L, 0L), MetadataReader(source)).also {
            source.contentLength = it.contentLength
        }
    } catch (throwable: Throwable) {
        source.close()
        throw throwable
    }
    PreparedWebDavPlayback(
        source = source,
        metadata = metadata,
        identity = PlaybackResourceIdentity(
            connectionId = client.connection.id,
            url = client.buildUrl(path),
            username = client.connection.username,
        ),
    )
}
