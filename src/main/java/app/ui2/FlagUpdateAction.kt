/*
 * Sets the toggle's value, then runs its change callback when one is set.
 */
package app.ui2

import b.ToggleState

class FlagUpdateAction(
    private val state: ToggleState,
    private val enabled: Boolean
) : Function0<Unit> {

    override fun invoke() {
        state.value = enabled
        state.onChange?.invoke()
    }
}
