/*
 * Turns a picked document tree URI into a browser session keyed by the tree's root document URI. A
 * SafFileSystem provider is registered only when the session is new. The view model then opens the
 * session.
 */
package app.browse

import android.net.Uri
import android.provider.DocumentsContract
import app.saf.SafFileSystem
import com.zenletor.data.model.FileSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Registers a session for a document tree picked through the Storage Access Framework and opens it.
 */
class SafTreeRegistrationContinuation(
    val treeUri: Uri,
    val viewModel: BrowserViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val rootUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
        val rootPath = rootUri.toString()
        // The root document URI serves as both root and current path, and with the "saf:" prefix
        // it becomes the session id, so picking the same tree again reuses one session.
        val sessionId = "saf:" + rootPath
        val sessions = viewModel.sessions
        if (sessions.value.any { it.id == sessionId }) {
            // Already known: only reset its current path to the tree root
            sessions.update { list ->
                list.map { if (it.id == sessionId) it.copy(currentPath = rootPath) else it }
            }
        } else {
            viewModel.providers[sessionId] = SafFileSystem(viewModel.context.applicationContext, treeUri)
            sessions.update { list ->
                val documentId = runCatching { DocumentsContract.getTreeDocumentId(treeUri) }.getOrNull()
                // The title is the tree document id's tail after the last colon and then after the
                // last slash; a blank tail or an unreadable id falls back to "Document Tree".
                val title = if (documentId != null) {
                    documentId.substringAfterLast(":").substringAfterLast("/")
                        .takeIf { !it.isBlank() } ?: "Document Tree"
                } else {
                    "Document Tree"
                }
                list + BrowserSession(sessionId, title, FileSource.SAF, rootPath, rootPath)
            }
        }
        viewModel.openSession(sessionId)
    }
}
