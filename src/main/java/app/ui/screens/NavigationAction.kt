/*
 * Turns an integer action id into one NavController call and implements () -> Unit, so an instance
 * can be passed straight in as a click callback. Ids 0 to 3 open fixed routes, and ids 4, 5, 7, 8
 * and 9 pop the back stack. Id 6 either returns to search or goes home. Any other id opens the
 * browser at the root path.
 */
package app.ui.screens

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import java.net.URLEncoder

class NavigationAction(
    private val navigator: NavController,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> navigator.navigate("connections")
            1 -> navigator.navigate("trash")
            2 -> navigator.navigate("settings")
            3 -> navigator.navigate("search")
            4, 5 -> navigator.popBackStack()
            6 -> {
                // Nearest earlier back-stack entry that is not a navigation graph
                val previousEntry = navigator.currentBackStack.value.let { backStack ->
                    backStack.reversed()
                        .drop(1)
                        .asSequence()
                        .firstOrNull { it.destination !is NavGraph }
                }
                val previousRoute = previousEntry?.destination?.route
                // If that entry's route is "search", it pops back to it rather than stacking a new
                // home destination. A null entry or any other route goes home.
                if (previousRoute == "search") navigator.popBackStack()
                else navigator.navigate("home", NavOptionsAction(2))
            }
            7, 8, 9 -> navigator.popBackStack()
            else -> {
                // URL encoding turns "/" into "%2F", so the root path fits into the route as a
                // single segment.
                val defaultPath = URLEncoder.encode("/", "UTF-8")
                navigator.navigate("browser/$defaultPath", NavOptionsAction(11))
            }
        }
    }
}
