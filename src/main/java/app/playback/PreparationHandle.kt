package app.playback

import kotlinx.coroutines.CompletableDeferred

/**
 * readySignal is the PreparedSource's readyCompletable, so completing it resumes awaitPreparation.
 */
class PreparationHandle(
	val preparationId: Long,
	val kind: PlaybackKind,
	val readySignal: CompletableDeferred<Unit>
)
