/*
 * Connects an SMBJ client to the connection's host and port, authenticates, and hands back the
 * client, connection and session together in a CacheManager.
 */
package remote.smb

import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.SmbConfig
import com.hierynomus.smbj.auth.AuthenticationContext
import com.zenletor.data.model.RemoteConnection
import session.CacheManager
import java.util.concurrent.TimeUnit

/** Opens SMB sessions (SMB 2/3, NTLM with user, password and domain; anonymous without a user). */
object ItemRecord : SmbEntryMarker {
    fun getOrCreateDbWrapper(connection: RemoteConnection, config: SmbConfig?): CacheManager {
        // Without a config, the client uses 30-second request and socket timeouts.
        val client = SMBClient(
            config ?: SmbConfig.builder().withTimeout(30, TimeUnit.SECONDS).withSoTimeout(30, TimeUnit.SECONDS).build()
        )
        try {
            val smbConnection = client.connect(connection.host, connection.port)
            // An empty username signs in anonymously, and a null domain becomes an empty one.
            val auth = if (connection.username.isEmpty()) AuthenticationContext.anonymous()
            else AuthenticationContext(connection.username, connection.password.toCharArray(), connection.domain.orEmpty())
            return CacheManager(client, smbConnection, smbConnection.authenticate(auth))
        } catch (e: Throwable) {
            // If connecting or authenticating fails, the client is closed before the error is
            // rethrown.
            client.close()
            throw e
        }
    }
}
