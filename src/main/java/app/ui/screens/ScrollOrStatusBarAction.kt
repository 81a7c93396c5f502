/*
 * One callable type with two unrelated jobs, chosen by the constructor used. The list constructor
 * makes invoke return a ScrollPosition read from the grid or list state. The view constructor
 * makes invoke set the hosting activity's status bar color to the scheme's surface color and
 * return Unit. Fields the chosen constructor does not set keep their null or false defaults, and
 * invoke dereferences only the fields of its own kind.
 */
package app.ui.screens

import android.app.Activity
import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import app.browse.ScrollPosition

/** Kind 0 reports the current scroll position; kind 1 tints the status bar. */
internal class ScrollOrStatusBarAction : () -> Any {
    val kind: Int

    constructor(
        isGrid: Boolean,
        gridState: LazyGridState,
        listState: LazyListState,
    ) {
        kind = 0
        this.isGrid = isGrid
        this.gridState = gridState
        this.listState = listState
    }

    constructor(
        view: View,
        colorScheme: ColorScheme,
        isLight: Boolean,
    ) {
        kind = 1
        this.view = view
        this.colorScheme = colorScheme
        this.isLight = isLight
    }

    private var isGrid: Boolean = false
    private var gridState: LazyGridState? = null
    private var listState: LazyListState? = null
    private var view: View? = null
    private var colorScheme: ColorScheme? = null
    private var isLight: Boolean = false

    override fun invoke(): Any =
        when(kind) {
            0 -> if (isGrid) {
                // The position pairs the first visible item's index with its pixel offset; for
                // example, index 12 and offset 40 means item 12 is at the top with 40 px scrolled
                // out of view.
                ScrollPosition(
                    gridState!!.firstVisibleItemIndex,
                    gridState!!.firstVisibleItemScrollOffset,
                )
            } else {
                ScrollPosition(
                    listState!!.firstVisibleItemIndex,
                    listState!!.firstVisibleItemScrollOffset,
                )
            }
            else -> {
                val view = view!!
                val activity = view.context as Activity
                val window = activity.window
                window.statusBarColor = colorScheme!!.surface.toArgb()
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !isLight
                // Returning Unit gives this branch a value for the () -> Any result type.
                Unit
            }
        }
}
