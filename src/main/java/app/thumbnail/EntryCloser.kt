/*
 * Waits for the cache's scope Job to finish, then disconnects and empties every entry, so no
 * running load loses its connection mid-use.
 */
package app.thumbnail

import kotlinx.coroutines.Job

class EntryCloser(private val cache: ThumbnailCache) {

    suspend fun closeEntries() {
        cache.scope.coroutineContext[Job]?.join()
        for (entry in cache.entries) {
            runCatching { entry.storage?.disconnect() }
            entry.storage = null
        }
    }
}
