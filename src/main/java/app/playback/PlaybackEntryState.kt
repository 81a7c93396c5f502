/*
 * Mutable bookkeeping for one entry: a count plus pending and removed flags.
 */
package app.playback

internal class PlaybackEntryState(
	val entry: PlaybackEntry
) {
	var count = 0
	var pending = false
	var removed = false
}
