/*
 * Renders one menu item for each `ConnectionProtocol` entry. Each item is tied to the focus
 * requester at its index and gets its own click and key handlers. A selection effect is relaunched
 * whenever the expanded flag changes. `focusRequesters` must have at least as many entries as
 * `ConnectionProtocol.entries`.
 */
package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import com.zenletor.data.model.ConnectionProtocol

class ProtocolDropdownMenuContent(
    private val focusRequesters: List<FocusRequester>,
    private val selectedProtocol: com.zenletor.data.model.ConnectionProtocol,
    private val callback: MutableState<Boolean>,
    private val selectedItemIndex: Function1<com.zenletor.data.model.ConnectionProtocol, Unit>,
    private val selectionState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Reading `callback.value` here lets the effect below restart on every open and close.
        val expanded = callback.value
        val effect = remember(focusRequesters, selectedProtocol) {
            ProtocolSelectionEffect(
                focusRequesters = focusRequesters,
                selectedProtocol = selectedProtocol,
                expandedState = callback
            )
        }
        // When `expanded` or the effect instance changes, the running effect is cancelled and
        // started again.
        LaunchedEffect(expanded, effect) { effect() }

        ConnectionProtocol.entries.forEachIndexed { index, protocol ->
            val onClick = remember(selectedItemIndex, protocol) {
                ProtocolSelectAction(
                    onSelect = selectedItemIndex,
                    protocol = protocol,
                    dismissed = callback,
                    visible = selectionState
                )
            }
            // The index is a key, so a handler is rebuilt if an entry's position or the requester
            // list changes.
            val keyHandler = remember(selectedItemIndex, protocol, index, focusRequesters) {
                ProtocolKeyHandler(
                    index = index,
                    items = focusRequesters,
                    onSelect = selectedItemIndex,
                    protocol = protocol,
                    dismissed = callback,
                    visible = selectionState
                )
            }
            DropdownMenuItem(
                text = { Text(stringResource(protocol.displayNameRes)) },
                onClick = onClick,
                modifier = Modifier
                    .focusRequester(focusRequesters[index])
                    .onPreviewKeyEvent(keyHandler)
            )
        }
    }
}
