/*
 * Handles hardware key events as a plain function object and returns true to consume an event.
 * Keys listed in NavigationKeys.keys set a shared pressed flag on release, the up and down
 * directional keys move focus, and every other key is passed on.
 */
package app.ui.components

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

class KeyNavigationHandler(
    private val focusManager: FocusManager,
    private val pressedState: MutableState<Boolean>,
) : (ComposeKeyEvent) -> Boolean {
    // Returns true when the key event is consumed
    override fun invoke(event: ComposeKeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        return when {
            // The press and the release of these keys are both consumed, but only the release sets
            // the flag; nothing here sets the flag back to false.
            NavigationKeys.keys.contains(nativeEvent.keyCode) -> {
                if (nativeEvent.action == KeyEvent.ACTION_UP) {
                    pressedState.value = true
                }
                true
            }
            nativeEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                nativeEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP -> {
                // Focus moves on the press only; the matching release is still consumed so that it
                // does not reach other handlers.
                if (nativeEvent.action == KeyEvent.ACTION_DOWN) {
                    val direction =
                        if (nativeEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            FocusDirection.Down
                        } else {
                            FocusDirection.Up
                        }
                    focusManager.moveFocus(direction)
                }
                true
            }
            else -> false
        }
    }
}
