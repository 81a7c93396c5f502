package session

import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.session.Session
import java.io.Closeable

/** One authenticated SMB session and the client and connection that carry it. */
class CacheManager(private val client: SMBClient, val connection: Connection, val session: Session) : Closeable {
    override fun close() {
        try {
            runCatching { session.close() }
        } finally {
            client.close()
        }
    }
}
