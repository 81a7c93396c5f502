package app.playback

import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Launches in progress or playing, by entry and by id. A launch must be taken up by its service
 * before its deadline ([offset] ms after it was registered); [active] holds the kinds that keep a
 * service running.
 */
class PlaybackRegistry {
    val lock = Any()
    val byEntry = HashMap<PlaybackEntry, PreparedSource>()
    val byId = HashMap<Long, PreparedSource>()
    val preparations: MutableMap<Long, PreparedSource> get() = byId
    var nextId = 0L
    var offset = 30_000L
    var idFactory: () -> Number = { SystemClock.elapsedRealtime() }

    private val activeKinds = MutableStateFlow<Collection<PlaybackKind>>(emptyList())
    val active: StateFlow<Collection<PlaybackKind>> = activeKinds

    /** Publishes the kinds still registered; called under [lock]. */
    fun cleanup() {
        activeKinds.value = byId.values.map { it.kind }
    }

    /** A launch whose service has not taken it up by its deadline. */
    fun isExpired(source: PreparedSource): Boolean =
        !source.readyCompletable.isCompleted && idFactory().toLong() > source.byteOffset

    /** Ends the matching launches with [cause] and runs their cleanup. */
    fun fail(cause: Throwable, predicate: (PreparedSource) -> Boolean) {
        val removed = synchronized(lock) {
            byId.values.filter(predicate).onEach { remove(it) }.also { cleanup() }
        }
        removed.forEach {
            it.readyCompletable.completeExceptionally(cause)
            runCatching { it.finishCallback() }
        }
    }

    fun returnFailure(cause: Throwable, predicate: (PreparedSource) -> Boolean) = fail(cause, predicate)

    fun cancel(cause: Throwable, predicate: (PreparedSource) -> Boolean) = fail(cause, predicate)

    private fun remove(source: PreparedSource) {
        byId.remove(source.preparationId)
        byEntry.remove(source.entry)
    }
}
