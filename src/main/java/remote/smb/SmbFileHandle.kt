package remote.smb

import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.share.File
import com.zenletor.data.model.RemoteConnection
import java.io.Closeable
import java.util.EnumSet

/** One open file of a stream on the tree connection; closing the stream closes the handle. */
class SmbFileHandle(private val tree: SmbTreeConnection) : Closeable {
    @JvmField var file: File? = null
    @Volatile private var aborted = false
    @Volatile var lastUsed: Long = System.currentTimeMillis()
        private set

    /** Opens [path] on [shareName] for reading, or for writing (created or truncated). */
    fun open(connector: SmbEntryMarker, connection: RemoteConnection, shareName: String, path: String, write: Boolean) {
        file = tree.share(connector, connection, shareName).openFile(
            path,
            EnumSet.of(if (write) AccessMask.GENERIC_WRITE else AccessMask.GENERIC_READ),
            null,
            SMB2ShareAccess.ALL,
            if (write) SMB2CreateDisposition.FILE_OVERWRITE_IF else SMB2CreateDisposition.FILE_OPEN,
            null,
        )
    }

    fun touch() {
        lastUsed = System.currentTimeMillis()
    }

    /** Drops the transfer: the handle closes without waiting for the stream. */
    fun abort() {
        aborted = true
        finish()
    }

    fun finish() {
        val open = file ?: return
        file = null
        runCatching { open.close() }
    }

    override fun close() {
        val open = file ?: return
        file = null
        open.close()
    }
}
