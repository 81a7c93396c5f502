/*
 * Registry record for one preparation; readyCompletable is the same signal given out as
 * PreparationHandle.readySignal.
 */
package app.playback

import kotlinx.coroutines.CompletableDeferred

class PreparedSource(
	val preparationId: Long,
	val entry: PlaybackEntry,
	val kind: PlaybackKind,
	var byteOffset: Long,
	val finishCallback: () -> Any?
) {
	val readyCompletable = CompletableDeferred<Unit>()
	var readyFlag: PlaybackService? = null
	var attempts = 0
}
