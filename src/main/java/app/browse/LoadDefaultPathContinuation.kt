package app.browse

import kotlinx.coroutines.flow.first

suspend fun BrowserViewModel.loadDefaultPath() {
    // Takes only the current default path and stops collecting; later changes are ignored.
    val path = preferences.defaultPath.first()
    navigateToPath(path, this)
}

/**
 * The browser's start: the default path, unless a session was opened while the setting was read
 * without cancelling this start (folder navigations cancel it).
 */
internal suspend fun BrowserViewModel.openStartFolder() {
    preferences.defaultPath.first()
    if (activeSessionFlow.value == null) loadDefaultPath()
}
