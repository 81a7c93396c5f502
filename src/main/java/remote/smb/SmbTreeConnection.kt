package remote.smb

import com.hierynomus.smbj.share.DiskShare
import com.zenletor.data.model.RemoteConnection
import session.CacheManager
import java.io.Closeable

/**
 * A second SMB session kept for streams, so a long read or write does not hold up browsing. It opens
 * lazily, reconnects when dropped, and shares its tree connects between the streams' file handles.
 */
class SmbTreeConnection : Closeable {
    private var session: CacheManager? = null
    private val shares = HashMap<String, DiskShare>()

    @Synchronized
    fun share(connector: SmbEntryMarker, connection: RemoteConnection, shareName: String): DiskShare {
        var current = session
        if (current == null || !current.connection.isConnected) {
            close()
            current = (connector as ItemRecord).getOrCreateDbWrapper(connection, null)
            session = current
        }
        shares[shareName]?.takeIf { it.isConnected }?.let { return it }
        return (current.session.connectShare(shareName) as DiskShare).also { shares[shareName] = it }
    }

    @Synchronized
    override fun close() {
        shares.values.forEach { runCatching { it.close() } }
        shares.clear()
        session?.let { runCatching { it.close() } }
        session = null
    }
}
