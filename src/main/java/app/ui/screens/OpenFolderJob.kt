/*
 * Opens a folder in the browser view model and navigates only when the current destination is not
 * already the browser route. It then clears the loading flag and calls onOpened.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.browse.BrowserViewModel
import java.io.File
import java.net.URLEncoder

internal suspend fun OpenFolderJob(
    viewModel: BrowserViewModel,
    folder: File,
    navigator: NavController,
    onOpened: () -> Unit,
    isLoading: MutableState<Boolean>,
) {
    viewModel.reopenDirectory(folder.path)
    if (navigator.currentDestination?.route != "browser/{path}") {
        // The path is URL-encoded, so its slashes stay inside the single {path} route argument.
        navigator.navigate(
            "browser/" + URLEncoder.encode(folder.path, "UTF-8"),
            NavOptionsAction(10),
        )
    }
    isLoading.value = false
    onOpened()
}
