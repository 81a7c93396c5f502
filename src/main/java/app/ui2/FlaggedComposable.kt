/*
 * Composable lambda that calls AppUtils.BackHandlerEffect with its stored arguments. It sets bit 1
 * in the changed mask and ignores the flags passed at invoke.
 */
package app.ui2

import androidx.compose.runtime.Composer
import app.helpers.AppUtils

class FlaggedComposable(
    private val enabled: Boolean,
    private val onBack: Function0<Unit>,
    private val changed: Int,
    private val defaults: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        AppUtils.BackHandlerEffect(enabled, onBack, composer, changed or 0x1, defaults)
    }
}
