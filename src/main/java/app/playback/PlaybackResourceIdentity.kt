/*
 * Fields naming a remote resource, fed in this order into PlaybackSigner's MAC.
 */
package app.playback

data class PlaybackResourceIdentity(
	val connectionId: Long,
	val url: String,
	val username: String,
)
