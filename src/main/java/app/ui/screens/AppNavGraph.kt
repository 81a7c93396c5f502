/*
 * Registers each of the app's destinations on a NavGraphBuilder that arrives as an untyped
 * argument. Every route gets a content object built from the same view model and nav controller,
 * and most also get the compact flag and back callback. The three MutableState flags go only to
 * the routes that use them.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.zenletor.viewmodel.FileBrowserViewModel

internal class AppNavGraph(
    private val viewModel: FileBrowserViewModel,
    private val navController: NavController,
    private val compact: Boolean,
    private val onBack: () -> Unit,
    private val searchState: MutableState<Boolean>,
    private val sortState: MutableState<Boolean>,
    private val settingsState: MutableState<Boolean>,
) : (Any?) -> Any? {
    override fun invoke(o1: Any?): Any? {
        // The cast throws ClassCastException if this is invoked with anything other than a
        // NavGraphBuilder.
        val b = o1 as NavGraphBuilder; val a = viewModel; val c = navController
        val m = compact; val p = onBack
        b.composable("home",
            content = NavigationLambda(a, c, m, p, 0))
        // The {path} placeholder must match the navArgument name so that its string value reaches
        // the back stack entry's arguments.
        b.composable("browser/{path}",
            listOf(navArgument("path") { type = NavType.StringType }),
            content = NavigationLambda(
                a, c, m, searchState, 2))
        b.composable("duplicates/{path}",
            listOf(navArgument("path") { type = NavType.StringType }),
            content = AppNavigationContent(a, c, 1))
        b.composable("category/{category}",
            listOf(navArgument("category") { type = NavType.StringType }),
            content = NavigationLambda(a, m, p, c))
        // This route and browser/{path} receive the same searchState, so a search flag set by one
        // is seen by the other.
        b.composable("search",
            content = BrowserScreenContent(a, m, p, c, searchState))
        b.composable("connections",
            content = AppNavigationContent(a, c, 2))
        b.composable("trash",
            content = AppNavigationContent(a, c, 0))
        b.composable("settings",
            content = NavigationComposableContent(
                a, c, m, p, sortState, settingsState))
        // Returning Unit satisfies the (Any?) -> Any? signature.
        return Unit
    }
}
