/*
 * Disconnects each storage in the set in turn. runCatching keeps one failing disconnect from
 * stopping the others.
 */
package app.browse

import app.cache.pending.RemoteStorage

class RunAllTasksJob(
    private val tasks: Set<RemoteStorage>,
) {
    suspend fun run() {
        // Failures while disconnecting are ignored.
        tasks.forEach {
            runCatching {
                it.disconnect()
            }
        }
    }
}
