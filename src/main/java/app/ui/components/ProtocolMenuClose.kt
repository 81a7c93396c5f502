/*
 * Closes a menu as a function object: it collapses the menu and then records that it was
 * dismissed.
 */
package app.ui.components

import androidx.compose.runtime.MutableState

class ProtocolMenuClose(
    private val menuExpandedState: MutableState<Boolean>,
    private val menuDismissedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        NavigationKeys.keys
        menuExpandedState.value = false
        menuDismissedState.value = true
    }
}
