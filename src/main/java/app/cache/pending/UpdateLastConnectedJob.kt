/*
 * Records timestamp as the last-connected time of the connection with connectionId through the
 * repository's dao.
 */
package app.cache.pending

import connections.ConnectionRepository

class UpdateLastConnectedJob(
    private val deps: ConnectionRepository,
    private val connectionId: Long,
    private val timestamp: Long
) {
    suspend fun run() {
        val dao = deps.dao
        dao.updateLastConnected(connectionId, timestamp)
    }
}
