/*
 * Composable lambda that passes its stored flag and content to CompatHelpers.backHandler. It sets
 * bit 1 in the changed mask and ignores the incoming flags.
 */
package app.ui2

import androidx.compose.runtime.Composer
import app.compat.CompatHelpers

class ComposableWrapper(private val flag: Boolean, private val content: Function2<Composer, Int, Unit>, private val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        CompatHelpers.backHandler(flag, content, composer, 1 or changed)
    }
}
