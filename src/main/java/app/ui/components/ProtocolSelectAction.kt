/*
 * Wraps one fixed protocol as a no-argument action that passes it to onSelect, then sets dismissed
 * to false and visible to true.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import com.zenletor.data.model.ConnectionProtocol

class ProtocolSelectAction(
    private val onSelect: (ConnectionProtocol) -> Unit,
    private val protocol: ConnectionProtocol,
    private val dismissed: MutableState<Boolean>,
    private val visible: MutableState<Boolean>
) :()-> Unit {

    override fun invoke() {
        onSelect(protocol)
        // These are the same steps, in the same order, that ProtocolKeyHandler runs on a confirm
        // key-up.
        dismissed.value = false
        visible.value = true
    }
}
