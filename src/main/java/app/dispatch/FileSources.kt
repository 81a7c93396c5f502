package app.dispatch

import android.app.Application
import app.cache.pending.RemoteStorage
import app.ftp.connection.FtpFileSource
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import remote.smb.SmbFileSystem
import sftp.SftpFileSystem
import webdav2.WebDavClient
import java.io.File

/** The storage a saved connection opens: one client per protocol. */
fun createFileSource(
    app: Application,
    connection: RemoteConnection,
): RemoteStorage = when (connection.protocol) {
    ConnectionProtocol.SFTP -> {
        SftpFileSystem(
            connection,
            File(app.applicationContext.filesDir, "ssh/known_hosts"),
        )
    }

    ConnectionProtocol.FTP -> {
        FtpFileSource(connection, app.applicationContext.cacheDir)
    }

    ConnectionProtocol.SMB -> {
        SmbFileSystem(connection)
    }

    ConnectionProtocol.WEBDAV -> {
        WebDavClient(
            connection,
            app.applicationContext.cacheDir,
        )
    }
}

/** Makes the storage of a saved connection; the view model's factory for thumbnail connections. */
fun interface ConnectionFactory {
    fun create(app: Application, connection: RemoteConnection): RemoteStorage
}
