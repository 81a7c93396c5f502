/*
 * Renders the current protocol as a read-only outlined field that anchors an exposed dropdown
 * menu, and fills the menu with `ProtocolDropdownMenuContent`. `typeMenuExpandedState` holds
 * whether the menu is open and is shared with the key handler, the dismiss handler and the menu
 * content. Reading its value during composition recomposes the field icon and the menu when it
 * changes. `invoke` must be called with the scope of an enclosing `ExposedDropdownMenuBox`.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import com.zenletor.data.model.ConnectionProtocol

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class ProtocolDropdownBox(
    private val protocol: com.zenletor.data.model.ConnectionProtocol,
    private val typeFocusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val typeMenuExpandedState: MutableState<Boolean>,
    private val selectionState: MutableState<Boolean>,
    private val focusRequesters: List<FocusRequester>,
    private val selectedIndex: Function1<com.zenletor.data.model.ConnectionProtocol, Unit>
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        val protocolLabel = stringResource(protocol.displayNameRes)
        // The handler is rebuilt only when `focusManager` changes. The expanded state it holds is
        // the one passed on the first composition.
        val keyHandler = remember(focusManager) { KeyNavigationHandler(focusManager, typeMenuExpandedState) }
        // With no keys, this dismiss handler is created once and keeps the states it was first
        // given.
        val onDismiss = remember { ProtocolMenuClose(typeMenuExpandedState, selectionState) }
        // An empty `onValueChange` together with `readOnly` means the text changes only when a new
        // `protocol` is passed in.
        OutlinedTextField(
            value = protocolLabel,
            onValueChange = {},
            modifier = with(scope) {
                // `focusRequester` lets `typeFocusRequester` move focus to this field.
                // `menuAnchor` with `PrimaryNotEditable` marks it as the menu's anchor for a field
                // that cannot be typed into.
                Modifier
                    .fillMaxWidth()
                    .focusRequester(typeFocusRequester)
                    .onPreviewKeyEvent(keyHandler)
                    .menuAnchor(MenuAnchorType.PrimaryNotEditable)
            },
            readOnly = true,
            label = EmptyValues.label,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = typeMenuExpandedState.value) }
        )
        scope.ExposedDropdownMenu(
            expanded = typeMenuExpandedState.value,
            onDismissRequest = onDismiss
        ) {
            // A fresh content object is built on each recomposition. Its own `remember` calls keep
            // the handlers stable across those rebuilds.
            ProtocolDropdownMenuContent(
                focusRequesters = focusRequesters,
                selectedProtocol = protocol,
                callback = typeMenuExpandedState,
                selectedItemIndex = selectedIndex,
                selectionState = selectionState
            ).invoke(this)
        }
    }
}
