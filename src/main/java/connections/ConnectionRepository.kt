package connections

import app.cache.pending.ConnectionDeleter
import app.cache.pending.ReencryptPasswordsJob
import app.cache.pending.SaveConnectionJob
import app.cache.pending.UpdateLastConnectedJob
import app.flow.ConnectionCollector
import com.zenletor.data.local.ConnectionDao
import com.zenletor.data.model.RemoteConnection
import crypto.PasswordCipher
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The saved connections: passwords are stored encrypted by [cipher] and handed out decrypted.
 * [cacheDir] holds what remote sessions keep on this device (spooled files, previews).
 */
class ConnectionRepository(val dao: ConnectionDao, val cipher: PasswordCipher, val cacheDir: File? = null) {
    /** The jobs read the cipher under this name. */
    val crypto: PasswordCipher get() = cipher

    /** Every saved connection, most recently used first, with passwords decrypted. */
    val connections: Flow<List<RemoteConnection>> = object : Flow<List<RemoteConnection>> {
        override suspend fun collect(collector: FlowCollector<List<RemoteConnection>>) =
            dao.getAllConnections().collect(ConnectionCollector(collector, this@ConnectionRepository))
    }

    /** Encrypts the password if needed, inserts or updates, and returns the row id. */
    suspend fun save(connection: RemoteConnection): Long = SaveConnectionJob(this, connection).run()

    suspend fun delete(connection: RemoteConnection) = ConnectionDeleter(this, connection).delete()

    suspend fun updateLastConnected(connectionId: Long, timestamp: Long) =
        UpdateLastConnectedJob(this, connectionId, timestamp).run()

    /** Encrypts passwords still stored in plain text (compare-and-set per row). */
    suspend fun reencryptPasswords() = ReencryptPasswordsJob(this).run()

    /** Deletes everything under [cacheDir] (the folder itself stays); throws if something cannot be deleted. */
    fun clearCache() {
        val failed = cacheDir?.listFiles().orEmpty().filterNot { it.deleteRecursively() }
        if (failed.isNotEmpty()) throw IOException("Could not delete ${failed.joinToString { it.name }} from the cache")
    }

    /** One connection with its password decrypted, or null when the id is unknown. */
    suspend fun getById(id: Long): RemoteConnection? {
        val stored = dao.getById(id) ?: return null
        return if (stored.password.isNotEmpty() && cipher.isEncrypted(stored.password)) {
            stored.copy(password = runCatching { cipher.decrypt(stored.password) }.getOrDefault(""))
        } else {
            stored
        }
    }
}
