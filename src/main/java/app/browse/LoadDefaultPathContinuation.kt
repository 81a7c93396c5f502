package app.browse

import kotlinx.coroutines.flow.first

suspend fun BrowserViewModel.loadDefaultPath() {
    // Takes only the current default path and stops collecting; later changes are ignored.
    val path = preferences.defaultPath.first()
    navigateToPath(path, this)
}

/**
 * The browser's start: the default path replaces the first load of "/" (its navigation cancels
 * that load), unless another folder or a session was opened before the setting could be read.
 */
internal suspend fun BrowserViewModel.openStartFolder() {
    preferences.defaultPath.first()
    if (activeSessionFlow.value == null && browseState.value.currentPath == "/") {
        loadDefaultPath()
    }
}
