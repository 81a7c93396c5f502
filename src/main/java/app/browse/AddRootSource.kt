package app.browse

import com.zenletor.R
import com.zenletor.data.model.FileSource
import app.cache.pending.FileRepository
import app.cache.pending.ShellCommandConfig
import app.tasks.MappingFunction
import kotlinx.coroutines.flow.update

// Opens the root ("/") session, adding it on first use, and selects it.
    suspend fun addRootSource(viewModel: BrowserViewModel) {
        // The fixed id keeps this function from adding more than one root session.
        val sessionId = "root:/"
        val exists = viewModel.sessions.value.any { it.id == sessionId }
        if (!exists) {
            // Register a storage for the session before it is listed.
            viewModel.storages[sessionId] = rootFileSystem()
            // update may rerun this block under contention, so the label lookup can run more than
            // once.
            viewModel.sessions.update { current ->
                val label = viewModel.appContext().getString(R.string.session_root_title)
                current + BrowserSession(
                    id = sessionId,
                    title = label,
                    source = FileSource.ROOT,
                    rootPath = "/",
                    currentPath = "/"
                )
            }
        }
        // The session is selected whether it was just added or already present.
        viewModel.selectSession(sessionId)
    }

/** The root shell storage: each command runs through su in the global mount namespace. */
internal fun rootFileSystem(): FileRepository = FileRepository(
    ShellCommandConfig(
        start = { command -> MappingFunction(12)(command) as Process },
        daemonAbi = "root",
        enforceRootOutputLimit = true,
        defaultDirectory = "/",
        movePrefix = 16,
    ),
    FileSource.ROOT,
)
