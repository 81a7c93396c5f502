/*
 * Defines the app's navigation graph as a NavGraphBuilder lambda, together with the small handlers
 * and texts that its routes and dialogs use. ProtocolField registers each route with its screen
 * and wires navigation through callable classes that hold the NavHostController and are chosen by
 * a kind number. NavigationCallback turns a string into a category or duplicates route.
 * refreshNavigation sends the user home when no sessions remain on a browser or duplicates route.
 * The dialog helpers close a dialog by setting its MutableState<Boolean> flag to false, or show a
 * string resource as a title, text or button label.
 */
package app.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.browse.BrowserViewModel
import app.index.BrowseParams
import app.ui.nav.StateNavigationCallback
import com.zenletor.R
import java.net.URLEncoder

// The navigation graph of AppNavigation and the small pieces its dialogs use.

/**
 * The routes: home (start), browser/{path}, duplicates/{path}, category/{category}, search,
 * connections, trash and settings. [searchQuery] is the query handed to the search route;
 * [showRootDialog] and [showShizukuDialog] are opened from settings.
 */
internal fun ProtocolField(
    viewModel: BrowserViewModel,
    navController: NavHostController,
    canWriteStorage: Boolean,
    onRequestAllFilesAccess: () -> Unit,
    searchQuery: MutableState<String>,
    showRootDialog: MutableState<Boolean>,
    showShizukuDialog: MutableState<Boolean>,
): NavGraphBuilder.() -> Unit = {
    composable("home") {
        // The suppression covers the cast of ActionHandlerWrapper to a (String, String) -> Unit
        // callback, whose parameter types are not checked at run time.
        @Suppress("UNCHECKED_CAST")
        HomeScreen(
            viewModel,
            onNavigateToBrowser = BrowserPathHandler(viewModel, navController, 0),
            onNavigateToSession = ActionHandlerWrapper(2, viewModel, navController) as (String, String) -> Unit,
            onNavigateToConnections = NavigationAction(navController, 0),
            onNavigateToTrash = NavigationAction(navController, 1),
            onNavigateToSettings = NavigationAction(navController, 2),
            onOpenSafTree = BrowserPathHandler(viewModel, navController, 1),
            hasAllFilesAccess = canWriteStorage,
            onRequestAllFilesAccess = onRequestAllFilesAccess,
            onOpenLocation = NavigationCallback(navController, 0),
            onTopBarAction = NavigationAction(navController, 3),
        )
    }
    composable("browser/{path}", listOf(navArgument("path") { type = NavType.StringType })) {
        // Storage search from the browser goes through a StateNavigationCallback that shares
        // searchQuery with the search route below.
        BrowserScreen(
            viewModel,
            onNavigateBack = NavigationAction(navController, 6),
            onOpenDuplicates = NavigationCallback(navController, 1),
            hasAllFilesAccess = canWriteStorage,
            onSearchStorage = StateNavigationCallback(8, navController, searchQuery),
        )
    }
    composable("duplicates/{path}", listOf(navArgument("path") { type = NavType.StringType }),
        content = browseRouteContent(viewModel, navController))
    composable("category/{category}", listOf(navArgument("category") { type = NavType.StringType })) { entry ->
        val category = BrowseParams.entries.firstOrNull { it.name == entry.arguments?.getString("category") }
        // Collected even when the category is unknown; only its showHidden flag reaches
        // CategoryScreen.
        val browseState by viewModel.browseState.collectAsState()
        // The argument must match an entry name exactly. A missing or unknown name leaves category
        // null, and the route then draws nothing.
        if (category != null) {
            CategoryScreen(category, browseState.showHidden, canWriteStorage,
                onRequestAllFilesAccess, NavigationAction(navController, 7))
        }
    }
    composable("search") { entry ->
        BrowserScreenContent(viewModel, navController, searchQuery, canWriteStorage, onRequestAllFilesAccess, entry)
    }
    composable("connections", content = twoActionScreenContent(viewModel, navController))
    composable("trash", content = actionScreenContent(viewModel, navController))
    composable("settings") { entry ->
        NavigationComposableContent(viewModel, navController, canWriteStorage, onRequestAllFilesAccess,
            showRootDialog, showShizukuDialog)(this, entry)
    }
}

/** Kind 0 opens a category from home; kind 1 opens the duplicates scan of a folder. */
internal class NavigationCallback(
    private val navController: NavHostController,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Only kind 0 passes the value unencoded. Every other kind URL-encodes it as UTF-8, so
        // "/sdcard/My Files" becomes "duplicates/%2Fsdcard%2FMy+Files" and its slashes do not
        // split the route.
        when (kind) {
            // A category name goes into the route as it is, so its characters must already be
            // valid in a route.
            0 -> navController.navigate("category/$value")
            else -> navController.navigate("duplicates/" + URLEncoder.encode(value, "UTF-8"))
        }
    }
}

/**
 * Leaves a browser or duplicates route for home once sessions were closed and none remain.
 */
internal suspend fun refreshNavigation(
    viewModel: BrowserViewModel,
    navController: NavHostController,
    count: State<Long>,
) {
    // Both conditions must hold, so a count of 0 never leaves the route. For example, a count of 1
    // with no sessions on browser/{path} goes home, while the same state on search stays.
    if (count.value > 0 && viewModel.sessions.value.isEmpty()) {
        // The value compared is the registered pattern with its placeholder, not the filled-in
        // path.
        val route = navController.currentBackStackEntry?.destination?.route
        if (route in listOf("browser/{path}", "duplicates/{path}")) {
            navController.navigate("home", NavOptionsAction(2))
        }
    }
}

/** Closes a dialog: sets its flag to false. */
internal fun SecretCaptureSession(state: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") kind: Int): () -> Unit =
    { state.value = false }

/** Dialog button that closes its dialog; kind 9 is the error dialog's OK, 10 the root dialog's cancel. */
internal fun ConversionResult(state: MutableState<Boolean>, kind: Int): @Composable () -> Unit = {
    TextButton(onClick = { state.value = false }) {
        // Kind 9 labels the button OK and any other kind labels it Cancel. Either way, a click
        // only clears the flag.
        if (kind == 9) ToolbarLambdas.secondNavigationDialogButton() else ToolbarLambdas.firstNavigationDialogButton()
    }
}

/** Labels of AppNavigation's dialog buttons. */
internal object ToolbarLambdas {
    val actionLabel: @Composable () -> Unit = { Text(stringResource(R.string.nav_root_dialog_confirm)) }
    val firstNavigationDialogButton: @Composable () -> Unit = { Text(stringResource(R.string.cancel)) }
    /**
     * Uses the platform's own OK string instead of an app resource.
     */
    val secondNavigationDialogButton: @Composable () -> Unit = { Text(stringResource(android.R.string.ok)) }
}

/** Titles and texts of AppNavigation's dialogs. */
internal object NavigationDialogTexts {
    val confirmDialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.nav_root_dialog_title)) }
    val confirmDialogText: @Composable () -> Unit = { Text(stringResource(R.string.nav_root_dialog_text)) }
    val errorDialogText: @Composable () -> Unit = { Text(stringResource(R.string.nav_open_folder_error)) }
}
