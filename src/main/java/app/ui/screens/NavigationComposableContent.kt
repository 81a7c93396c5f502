/*
 * Adapts a navigation destination's content signature into a call to ToolbarBridge.show. The view
 * model, selection flag and back callback pass straight through. The nav controller and the two
 * MutableState flags are wrapped in action objects, each with its own integer code. Both route
 * parameters are ignored.
 */
package app.ui.screens

import androidx.navigation.NavController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.browse.BrowserViewModel

class NavigationComposableContent(
    private val viewModel: BrowserViewModel,
    private val navController: NavController,
    private val isSelectionMode: Boolean,
    private val onBack: () -> Unit,
    private val dialogVisible: MutableState<Boolean>,
    private val sheetVisible: MutableState<Boolean>
)
{
    @Composable
     operator fun invoke( @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,  @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry) {
        // navigateTo is rebuilt only when navController changes. The two state setters have no
        // remember key, so each is created once for this call site.
        ToolbarBridge.show(
            viewModel = viewModel,
            navigateTo = remember(navController) { NavigationAction(navController, 5) },
            isSelectionMode = isSelectionMode,
            onBack = onBack,
            showDeleteDialog = remember { StateSetterAction(dialogVisible, 20) },
            showCreateDialog = remember { StateSetterAction(sheetVisible, 21) },
        )
    }

}
