/*
 * Closable wrapper around an entry; the atomic closed flag means onClose runs at most once, even
 * with repeated or concurrent close calls.
 */
package app.playback

import java.util.concurrent.atomic.AtomicBoolean

class PlaybackHandle internal constructor(
	val entry: PlaybackEntry,
	internal val onOpen: PlaybackCallback,
	private val onClose: PlaybackCallback
) : AutoCloseable {
	internal val closed = AtomicBoolean(false)

	override fun close() {
		if (closed.compareAndSet(false, true)) onClose()
	}
}
