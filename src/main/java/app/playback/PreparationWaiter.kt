/*
 * Suspends until the ready signal completes, rethrowing its exception if it completed
 * exceptionally.
 */
package app.playback

suspend fun awaitPreparation(handle: PreparationHandle) {
	handle.readySignal.await()
}
