/*
 * Holds an already-probed playback session together with its metadata and its resource identity.
 */
package webdav2

import app.playback.PlaybackResourceIdentity

data class PreparedWebDavPlayback(
    val source: WebDavSession,
    val metadata: PlaybackMetadata,
    val identity: PlaybackResourceIdentity,
)
