/*
 * Saves a connection and returns its row id, encrypting a plaintext password before it is stored.
 */
package app.cache.pending

import connections.ConnectionRepository
import com.zenletor.data.model.RemoteConnection

class SaveConnectionJob(
    private val deps: ConnectionRepository,
    private val connection: RemoteConnection
) {
    suspend fun run(): Long {
        val dao = deps.dao
        var toSave = connection

        // Encrypt if plain text
        if (toSave.password.isNotEmpty() && !deps.crypto.isEncrypted(toSave.password)) {
            toSave = toSave.copy(password = deps.crypto.encrypt(toSave.password))
        }

        // An id of 0 marks a new connection, so it is inserted and insert's Long result is
        // returned; any other id updates that row and returns the same id.
        return if (toSave.id != 0L) {
            dao.update(toSave)
            toSave.id
        } else {
            dao.insert(toSave)
        }
    }
}
