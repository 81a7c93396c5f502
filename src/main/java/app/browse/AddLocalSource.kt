package app.browse

import app.cache.pending.LocalFileSystem
import com.zenletor.data.model.FileSource
import kotlinx.coroutines.flow.update

// Opens a local folder as a session. An existing session for the folder is
    // moved to the path; otherwise a new one is added. Either way it is then selected.
suspend fun addLocalSource(path: String, viewModel: BrowserViewModel) {
        val safePath = ErrorMapper.normalizePath(path)
        // The folder is marked used on every call, whether or not its session already exists.
        viewModel.bookmarkDao.markUsed(safePath, FileSource.LOCAL, System.currentTimeMillis())
        // The id is built from the normalized path, so the same folder always maps to the same
        // session.
        val sessionId = "local:${ErrorMapper.normalizePath(safePath)}"
        val isExisting = viewModel.sessions.value.any { it.id == sessionId }
        if (isExisting) {
            viewModel.sessions.update { current ->
                current.map { if (it.id == sessionId) it.copy(currentPath = safePath) else it }
            }
        } else {
            // The storage is registered before the session is listed.
            viewModel.storages[sessionId] = LocalFileSystem()
            viewModel.sessions.update { current ->
                val title = ErrorMapper.normalizePath(safePath).substringAfterLast("/").ifEmpty { "Local Files" }
                current + BrowserSession(
                    id = sessionId,
                    title = title,
                    source = FileSource.LOCAL,
                    rootPath = safePath,
                    currentPath = safePath
                )
            }
        }
        viewModel.selectSession(sessionId)
    }
