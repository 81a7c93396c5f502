package app.browse

import com.zenletor.R
import android.app.Application
import android.net.Uri
import app.ui.text.ResourceText

/**
 * Imports shared files into the current folder of the active storage, asking about name
 * conflicts (ResolveConflictsJob), then reloads that folder.
 */
fun BrowserViewModel.importUris(uris: List<Uri>) {
    if (uris.isEmpty()) return
    val source = currentFileSystem
    // Captured now, so the import and its reload target this directory even if the user
    // navigates meanwhile.
    val destinationPath = browseState.value.currentPath
    val contentResolver = getApplication<Application>().contentResolver
    val label = ResourceText(R.string.progress_import_title)
    val uriStrings = uris.map { it.toString() }
    // The URI strings are passed to the controller as the paths this operation covers.
    startOperation(R.string.progress_import_title, R.string.progress_import_message, paths = uriStrings) {
        ResolveConflictsJob(this, source, label, destinationPath, uris, contentResolver).run()
        loadDirectory(source, destinationPath, activeSession.value?.id)
        showMessage(label)
    }
}
