package app.browse

import com.zenletor.R
import com.zenletor.data.model.FileSource
import com.zenletor.data.shizuku.ShizukuFileSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Registers [shizukuProvider] as the Shizuku session's provider, adds that session if missing and opens it.
 */
class ShizukuRegistrationContinuation(
    val shizukuProvider: ShizukuFileSystem,
    val viewModel: BrowserViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A fixed id means at most one Shizuku session exists. Registering again reuses it and
        // only swaps the provider.
        val sessionId = "shizuku:/"
        val previous = viewModel.providers.put("shizuku:/", shizukuProvider)
        // A replaced provider is shut down before the session is reused
        if (previous !== shizukuProvider && previous != null) {
            previous.disconnect()
        }
        val sessions = viewModel.sessions
        // Added only when missing, so an existing session keeps its title and current path.
        if (sessions.value.none { it.id == sessionId }) {
            sessions.update { list ->
                // String resource holding the session title
                val title = viewModel.context.getString(R.string.session_shizuku_title)
                // The root is "/", but browsing starts at "/storage/emulated/0/Android".
                list + BrowserSession(sessionId, title, FileSource.SHIZUKU, "/", "/storage/emulated/0/Android")
            }
        }
        viewModel.openSession(sessionId)
    }
}
