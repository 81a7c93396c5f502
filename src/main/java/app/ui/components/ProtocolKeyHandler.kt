package app.ui.components

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import com.zenletor.data.model.ConnectionProtocol

class ProtocolKeyHandler(
    private val index: Int,
    private val items: List<FocusRequester>,
    private val onSelect: (ConnectionProtocol) -> Unit,
    private val protocol: ConnectionProtocol,
    private val dismissed: MutableState<Boolean>,
    private val visible: MutableState<Boolean>
) : (ComposeKeyEvent) -> Boolean {

    /**
     * Handles D-pad key events for dropdown navigation:
     *
     * - **UP / DOWN** arrows move focus between items on action-down
     *   (index-based focus control, clamped to the list bounds).
     * - **Confirm** keys ([ProtocolSelector.confirmKeys]) on action-up
     *   select this protocol, set [dismissed] to false and [visible] to true.
     *
     * Returns true for every confirm or UP / DOWN key event, false otherwise.
     */
    override fun invoke(keyEvent: ComposeKeyEvent): Boolean {
        // This shadows the parameter; keyCode and action come from the Android event.
        val keyEvent = keyEvent.nativeKeyEvent
        val keyCode = keyEvent.keyCode
        val isHandled = when {
            // Confirm acts on ACTION_UP only, but both actions return true, so one press selects
            // once and neither event reaches another handler.
            keyCode in ProtocolSelector.confirmKeys -> {
                if (keyEvent.action == AndroidKeyEvent.ACTION_UP) {
                    onSelect(protocol)
                    dismissed.value = false
                    visible.value = true
                }
                true
            }
            keyCode == AndroidKeyEvent.KEYCODE_DPAD_DOWN || keyCode == AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                if (keyEvent.action == AndroidKeyEvent.ACTION_DOWN) {
                    // index must be this item's position in items. For example, UP at 0 gives -1,
                    // clamped to 0. An empty items list makes coerceIn throw.
                    val newIndex = (index + if (keyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_DOWN) 1 else -1)
                        .coerceIn(0, items.lastIndex)
                    items[newIndex].requestFocus()
                }
                true
            }
            else -> false
        }
        return isHandled
    }
}
