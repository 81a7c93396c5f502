/*
 * A key-event predicate that sends left navigation to one fixed focus target and consumes only the
 * events it acts on.
 */
package app.ui.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

/** Moves focus to [focusRequester] when D-pad left is pressed. */
class LeftArrowFocusHandler(
    private val focusRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Auto-repeated key-downs also match and request focus again, while the matching key-up
        // passes on unconsumed.
        val handled = event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft
        if (handled) {
            focusRequester.requestFocus()
        }
        return handled
    }
}
