/*
 * Reloads the directory at the current browse path from the current file system, tagged with the
 * active session's id or null.
 */
package app.browse

class PathSyncJob(
    private val viewModel: BrowserViewModel
) {
    suspend fun run() {
        val path =
            viewModel.browseStateFlow.value.currentPath
        val currentSession =
            viewModel.activeSessionFlow.value
        viewModel.loadDirectory(
            source = viewModel.currentFileSystem,
            path = path,
            sessionId = currentSession?.id
        )
    }
}
