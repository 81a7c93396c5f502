/*
 * Opens a saved remote connection as the browser session "remote:<id>". The file source, thumbnail
 * cache and session entry are created only when no session with that id exists yet. Then it stores
 * the connection time and resumes the session.
 */
package app.browse

import app.archive.BackgroundAction
import app.dispatch.createFileSource
import app.ui.components.ThumbnailCache
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class RemoteConnectionSaver(
  private val owner: BrowserViewModel,
  private val connection: RemoteConnection,

  ) {
  suspend fun save() {
    val connectionId = connection.id
    val sessionId = "remote:$connectionId"
    // An existing session is reused as is. For a new one, both maps are filled before the session
    // is added to sessionsFlow.
    if (owner.sessionsFlow.value.none { it.id == sessionId }) {
      // The same normalized path serves as both the current path and the root, so a new session
      // starts at its root.
      val normalizePath = ErrorMapper.normalizePath(connection.remotePath)
      owner.sessionFileSystems[sessionId] =
        createFileSource(owner.getApplication(), connection)
      owner.openSessionHandles[sessionId] = ThumbnailCache(
        BackgroundAction(14, owner, connection)
      )
      owner.sessionsFlow.update {
        it + BrowserSession(
          id = sessionId,
          title = connection.name,
          source = when (connection.protocol) {
            ConnectionProtocol.FTP -> FileSource.FTP
            ConnectionProtocol.SFTP -> FileSource.SFTP
            ConnectionProtocol.SMB -> FileSource.SMB
            ConnectionProtocol.WEBDAV -> FileSource.WEBDAV
          },
          currentPath = normalizePath,
          rootPath = normalizePath,
          connectionId = connectionId,
          host = connection.host,
        )
      }
    }
    // The timestamp is taken on the caller's dispatcher, and only the repository write moves to
    // IO.
    val currentTimeMillis = System.currentTimeMillis()
    withContext(IoDispatcher) {
      owner.connectionRepository.updateLastConnected(connectionId, currentTimeMillis)
    }
    // This runs for new and existing sessions alike.
    owner.resumeSession(sessionId)
  }
}

/** Opens a saved connection as a session (or returns to its session) and shows its root. */
suspend fun BrowserViewModel.connect(connection: RemoteConnection) = RemoteConnectionSaver(this, connection).save()
