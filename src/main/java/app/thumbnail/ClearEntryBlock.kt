/*
 * Disconnects an entry's storage, ignoring failures, then empties the slot so it reconnects.
 */
package app.thumbnail

class ClearEntryBlock(private val entry: CacheEntry) {

    suspend fun run() {
        runCatching { entry.storage?.disconnect() }
        entry.storage = null
    }
}
