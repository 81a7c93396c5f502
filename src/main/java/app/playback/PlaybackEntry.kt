/*
 * Describes one playable item; data-class equality makes it the key of the registry's byEntry map.
 */
package app.playback

import webdav2.PlaybackSource

data class PlaybackEntry(
	val displayName: String,
	val mimeType: String,
	val size: Long,
	val source: PlaybackSource,
)
