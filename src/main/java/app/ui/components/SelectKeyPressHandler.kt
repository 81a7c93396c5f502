/*
 * Turns select-key down and up events into click or long-click callbacks through a three-state
 * machine. The state lives in a caller-supplied MutableState, so it persists across events and
 * across handler instances.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent

import android.view.KeyEvent as NativeKeyEvent

class SelectKeyPressHandler(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val isFocused: MutableState<Boolean>,
    private val pressState: MutableState<PressState>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // Events that are disabled, unfocused or from other keys return false, so other handlers
        // still receive them.
        if (!enabled || !isFocused.value || nativeEvent.keyCode !in KeyCodes.SELECT_KEYS) return false
        val keyEvent = when (nativeEvent.action) {
            NativeKeyEvent.ACTION_DOWN -> KeyDownEvent(nativeEvent.repeatCount)
            NativeKeyEvent.ACTION_UP -> KeyUpEvent
            else -> OtherKeyEvent
        }
        val state = pressState.value
        val result = when (keyEvent) {
            is KeyDownEvent -> when {
                // For example, down with repeat 0 goes to Pressed, down with repeat 1 goes to
                // LongPressed and fires onLongClick once, further repeats stay LongPressed, and up
                // returns to Idle with no click.
                state == PressState.Idle && keyEvent.repeatCount == 0 -> PressResult(PressState.Pressed)
                state == PressState.Pressed && keyEvent.repeatCount > 0 ->
                    PressResult(PressState.LongPressed, ClickKind.LongClick)
                else -> PressResult(state)
            }
            // A click fires only on release from Pressed, so releasing after a long press adds no
            // extra click.
            KeyUpEvent -> PressResult(PressState.Idle, if (state == PressState.Pressed) ClickKind.Click else null)
            OtherKeyEvent -> PressResult(PressState.Idle)
        }
        pressState.value = result.state
        when (result.click) {
            ClickKind.Click -> onClick()
            ClickKind.LongClick -> onLongClick()
            null -> Unit
        }
        // Every select event that passes the filter is consumed, including repeats that change
        // nothing.
        return true
    }
}
