/*
 * Finds the nearest BackPressedOwner by trying three sources in order. First the composition
 * local, then owners registered on the current view and its ancestors, then the Context chain
 * unwrapped through ContextWrapper base contexts. The first non-null result wins, and null is
 * returned when every source yields nothing.
 */
package app.ui2

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import b.BackPressedOwner
import b.ViewTreeKey

object BinderResolver {

    /**
     * Defaults to null, so compositions without a provider fall through to the view lookup.
     */
    val binderLocal = compositionLocalOf<BackPressedOwner?> {
        null
    }

    @Composable
    fun resolveBinder(): BackPressedOwner? {
        var candidate = binderLocal.current

        if (candidate == null) {
            var currentView = LocalView.current
            // Walks up the view hierarchy and takes the first owner registered on a view.
            val owners = generateSequence(currentView, ViewTreeKey.PARENT).mapNotNull(ViewTreeKey.OWNER)
            candidate = owners.firstOrNull()
        }

        if (candidate == null) {
            var ctx: Context? = LocalContext.current
            val owner = run<BackPressedOwner?> {
                while (ctx is ContextWrapper) {
                    if (ctx is BackPressedOwner) {
                        return@run ctx
                    }
                    ctx = (ctx).baseContext
                }
                null
            }
            return owner
        }

        return candidate
    }
}
