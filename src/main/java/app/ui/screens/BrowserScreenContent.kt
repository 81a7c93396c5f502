/*
 * Sets up the browser route by collecting the view model's browse state and building navigation
 * callbacks, then passes them to StorageSearchScreen together with a view model it obtains there.
 * Opening a path navigates to a browser route with the path URL-encoded, the session callback pops
 * the back stack, and the shared callback empties pathState.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.browse.BrowserViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import java.net.URLEncoder

/**
 * Content of the browser route with its navigation handlers.
 */
@Composable
internal fun AnimatedContentScope.BrowserScreenContent(
    viewModel: BrowserViewModel,
    navigator: NavController,
    pathState: MutableState<String>,
    isHome: Boolean,
    onBack: () -> Unit,
    backStackEntry: NavBackStackEntry,
) {
    val uiState by viewModel.browseState.collectAsState()
    val showHidden = uiState.showHidden

    val onSessionNav: () -> Unit = remember(navigator) {
        { navigator.popBackStack() }
    }
    // For example, /sdcard/Download encodes to %2Fsdcard%2FDownload, so its slashes fill the
    // single {path} segment instead of adding route segments.
    val onBrowse: (String) -> Unit = remember(viewModel, navigator) {
        { path -> navigator.navigate("browser/${URLEncoder.encode(path, "UTF-8")}") }
    }
    val route = pathState.value
    val sharedOpen: () -> Unit = remember(pathState) {
        { pathState.value = "" }
    }

    StorageSearchScreen(
        showHidden,
        isHome,
        onBack,
        onSessionNav,
        onBrowse,
        androidx.lifecycle.viewmodel.compose.viewModel(),
        route,
        sharedOpen,
    )
}
