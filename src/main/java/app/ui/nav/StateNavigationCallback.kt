package app.ui.nav

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

/**
 * Callback that stores a value in a state and then navigates. Kind 8 hands a query to the storage
 * search route: the query is kept in [state] and "search" is opened.
 */
class StateNavigationCallback(
    private val kind: Int,
    private val navController: NavController,
    private val state: MutableState<*>,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (state as MutableState<Any?>).value = value
        navController.navigate("search") { launchSingleTop = true }
    }
}
