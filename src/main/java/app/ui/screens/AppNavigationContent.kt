/*
 * Supplies the composable bodies for three navigation destinations, each rendering one screen with
 * callbacks held in remember so recomposition reuses them. The browse destination also keeps a
 * state from BrowseActionLambda across recreation with rememberSaveable and reads its "path"
 * argument from the back stack entry.
 */
package app.ui.screens

import androidx.navigation.NavController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavBackStackEntry
import app.browse.BrowserViewModel
import app.ui.screens.BrowserNavAction

/**
 * The NavigationAction is keyed on navController alone, so a new callback is built only when the
 * controller instance changes.
 */
internal fun actionScreenContent(
    viewModel: BrowserViewModel,
    navController: NavController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onAction = remember(navController) { NavigationAction(navController, 4) }
    TrashScreen(viewModel, onAction)
}

/**
 * Destination for a browse route; its "path" argument is required.
 */
internal fun browseRouteContent(
    viewModel: BrowserViewModel,
    navController: NavController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val savedState = rememberSaveable { BrowseActionLambda(viewModel, 5).invoke() as MutableState<*> }
    val string: String = checkNotNull(backStackEntry.arguments?.getString("path"))
    val onAction = remember(viewModel, savedState, navController) {
        // Keyed on all three inputs. Above, checkNotNull throws IllegalStateException when the
        // "path" argument is absent.
        BrowserNavAction(viewModel, navController, savedState, 0)
    }
    DuplicatesScreen(string, onAction, null)
}

/**
 * The two callbacks differ only in their numeric argument and go to ConnectionsScreen in this
 * order.
 */
internal fun twoActionScreenContent(
    viewModel: BrowserViewModel,
    navController: NavController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onFirstAction = remember(navController) { NavigationAction(navController, 9) }
    val onSecondAction = remember(navController) { NavigationAction(navController, 10) }
    ConnectionsScreenComponents.ConnectionsScreen(viewModel, onFirstAction, onSecondAction)
}
