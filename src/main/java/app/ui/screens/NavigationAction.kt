package app.ui.screens

import java.net.URLEncoder

/**
 * The fixed actionId picks the target. Any id not listed, e.g. 10 or -1, opens the browser at the
 * root.
 */
class NavigationAction(
    private val navigator: W.I_2,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> W.I_2.n(navigator, "connections", null, 6)
            1 -> W.I_2.n(navigator, "trash", null, 6)
            2 -> W.I_2.n(navigator, "settings", null, 6)
            3 -> W.I_2.n(navigator, "search", null, 6)
            4, 5 -> navigator.o()
            6 -> {
                // Nearest earlier back-stack entry that is not a navigation graph
                val previousEntry = navigator.g.let { backStack ->
                    backStack.reversed()
                        .drop(1)
                        .asSequence()
                        .firstOrNull { it.b !is W.F_2 }
                }
                val previousRoute = previousEntry?.b?.g
                // Coming from search pops back to it; anything else goes to "home".
                if (previousRoute == "search") navigator.o()
                else navigator.m("home", NavOptionsAction(2))
            }
            7, 8, 9 -> navigator.o()
            else -> {
                // "/" encodes to "%2F", keeping the path inside one route segment.
                val defaultPath = URLEncoder.encode("/", "UTF-8")
                navigator.m("browser/$defaultPath", NavOptionsAction(11))
            }
        }
    }
}
