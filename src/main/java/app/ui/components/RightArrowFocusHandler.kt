/*
 * A key-event predicate that sends right navigation to one focus target, gated by shared mutable
 * state its owner can toggle.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

/** Moves focus to [focusRequester] when D-pad right is pressed while [isActive] holds true. */
class RightArrowFocusHandler(
    private val focusRequester: FocusRequester,
    private val isActive: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // isActive is read on every event, so a change after construction takes effect at once.
        // While it is false, every event returns false and passes on.
        val handled = isActive.value &&
            event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionRight
        if (handled) {
            focusRequester.requestFocus()
        }
        return handled
    }
}
