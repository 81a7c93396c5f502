package app.playback

import kotlinx.coroutines.CompletableDeferred

/**
 * readySignal is the PreparedSource's readyCompletable, so completing it resumes awaitPreparation.
 */
class PreparationHandle(
	val preparationId: Long,
	val kind: PlaybackKind,
	val readySignal: CompletableDeferred<Unit>
) {
	/** Ends this launch (also when it failed or was cancelled) and releases its entry. */
	fun cleanup(@Suppress("UNUSED_PARAMETER") application: android.app.Application) {
		PlaybackPreparer.registry.fail(java.util.concurrent.CancellationException("Playback ended"), MatchesEntryIdPredicate(preparationId))
	}
}
