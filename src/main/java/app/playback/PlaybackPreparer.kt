/*
 * Registers an entry in the shared registry and launches the matching service, then waits for the
 * ready signal. The duplicate check, id allocation and map inserts all happen under registry.lock.
 * Starting the service and waiting happen outside the lock, on the main dispatcher. If starting or
 * waiting throws, including by timeout or cancellation, the preparation is failed and cleaned up
 * before the error is rethrown.
 */
package app.playback

import android.app.Application
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

object PlaybackPreparer {

    val registry: PlaybackRegistry = PlaybackRegistry()

    suspend fun prepare(application: Application, entry: PlaybackEntry, timeoutMillis: Long, start: (Context, Intent) -> Unit, onCleanup: () -> Any?): PreparationHandle {

        val handle: PreparationHandle

        synchronized(registry.lock) {
            // An equal entry already registered is rejected, so each entry has at most one live
            // preparation.
            if (registry.byEntry.containsKey(entry)) {
                throw IllegalStateException("Playback source is already prepared")
            }

            // For example, "video/mp4" maps to MEDIA and "application/pdf" maps to DATA.
            val kind = if (entry.mimeType.startsWith("audio/") || entry.mimeType.startsWith("video/")) {
                PlaybackKind.MEDIA
            } else {
                PlaybackKind.DATA
            }

            registry.nextId += 1L
            val id = registry.nextId
            val deadline = registry.offset + registry.idFactory.invoke().toLong()

            val prepared = PreparedSource(id, entry, kind, deadline, onCleanup)
            registry.byId[id] = prepared
            registry.byEntry[entry] = prepared
            registry.cleanup()
            handle = PreparationHandle(id, kind, prepared.readyCompletable)
        }

        try {
            withContext(Dispatchers.Main.immediate) {
                startService(start, application, handle, timeoutMillis)
            }
            return handle
        } catch (error: Throwable) {
            registry.fail(IllegalStateException("Playback launch was cancelled"), MatchesEntryIdPredicate(handle.preparationId))

            // NonCancellable lets cleanup finish even when the caller's coroutine was cancelled.
            withContext(NonCancellable + Dispatchers.Main.immediate) {
                handle.cleanup(application)
            }
            throw error
        }
    }
}
