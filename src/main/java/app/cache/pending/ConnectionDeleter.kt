/*
 * Deletes the held connection through the repository's data access object.
 */
package app.cache.pending

import connections.ConnectionRepository
import com.zenletor.data.local.ConnectionDao
import com.zenletor.data.model.RemoteConnection

class ConnectionDeleter(private val repository: ConnectionRepository, private val connection: RemoteConnection) {
    /**
     * Requires repository.dao to be a ConnectionDao; any other type makes the cast throw
     * ClassCastException.
     */
    suspend fun delete() {
        (repository.dao as ConnectionDao).delete(connection)
    }
}
