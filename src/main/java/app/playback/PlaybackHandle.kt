package app.playback

import java.util.concurrent.atomic.AtomicBoolean

class PlaybackHandle internal constructor(
	val entry: PlaybackEntry,
	private val onOpen: PlaybackCallback,
	private val onClose: PlaybackCallback
) : AutoCloseable {
	private val closed = AtomicBoolean(false)

	/**
	 * compareAndSet makes onClose run at most once, even across threads.
	 */
	override fun close() {
		if (closed.compareAndSet(false, true)) onClose()
	}
}
