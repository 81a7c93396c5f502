/*
 * Callback that updates two shared states in a way chosen by kind: kind 0 flips a boolean toggle,
 * and other kinds mirror a FocusState into it.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusToggle(
    private val toggled: MutableState<Any?>,
    private val focusStatus: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kind 0 needs toggled to hold a Boolean, and switching it off also sets focusStatus
            // to true.
            0 -> if (toggled.value as Boolean) {
                toggled.value = false
                focusStatus.value = true
            } else {
                toggled.value = true
            }
            else -> {
                var focusState = value as FocusState
                toggled.value = focusState.isFocused
                if (!focusState.isFocused) {
                    focusStatus.value = PressState.Idle
                }
            }
        }
    }
}
