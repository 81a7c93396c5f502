/*
 * Encrypts every stored connection password that is non-empty and not already encrypted, leaving
 * the rest untouched.
 */
package app.cache.pending

import connections.ConnectionRepository
import kotlinx.coroutines.flow.first

class ReencryptPasswordsJob(
    private val deps: ConnectionRepository
) {
    suspend fun run() {
        val dao = deps.dao
        // first() takes one snapshot of the connection flow, so the job makes a single pass and
        // ends.
        dao.getAllConnections().first().forEach { connection ->
            if (connection.password.isNotEmpty() && !deps.crypto.isEncrypted(connection.password)) {
                dao.replacePassword(
                    connection.id,
                    connection.password,
                    deps.crypto.encrypt(connection.password)
                )
            }
        }
    }
}
