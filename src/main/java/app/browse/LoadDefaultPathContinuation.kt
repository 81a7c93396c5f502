package app.browse

import kotlinx.coroutines.flow.first

suspend fun BrowserViewModel.loadDefaultPath() {
    // Takes only the current default path and stops collecting; later changes are ignored.
    val path = preferences.defaultPath.first()
    navigateToPath(path, this)
}

/**
 * The browser's start: it opens the default path, unless a folder or session was opened before
 * the setting could be read.
 */
internal suspend fun BrowserViewModel.openStartFolder() {
    preferences.defaultPath.first()
    val state = browseState.value
    if (activeSessionFlow.value == null && state.currentPath == "/" && state.files.isEmpty() && !state.isLoading) {
        loadDefaultPath()
    }
}
