package app.browse

import kotlinx.coroutines.flow.first

suspend fun BrowserViewModel.loadDefaultPath() {
    // Takes only the current default path and stops collecting; later changes are ignored.
    val path = preferences.defaultPath.first()
    navigateToPath(path, this)
}
