package app.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import com.zenletor.data.model.ConnectionProtocol

object ProtocolSelector {
    /** The keys that choose the focused protocol in the open menu. */
    val confirmKeys: Set<Int> get() = KeyCodes.SELECT_KEYS
}

/**
 * The protocol field of the connection editor: a read-only field that opens a menu of the
 * protocols, usable by touch and by a remote's D-pad. After the menu closes, focus returns to the
 * field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProtocolSelector(selected: ConnectionProtocol, onSelect: (ConnectionProtocol) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    val refocus: MutableState<Boolean> = remember { mutableStateOf(false) }
    val fieldFocused = remember { mutableStateOf<Any?>(false) }
    val fieldFocus = remember { FocusRequester() }
    val itemFocus = remember { List(ConnectionProtocol.entries.size) { FocusRequester() } }
    val focusManager = LocalFocusManager.current
    LaunchedEffect(refocus.value, fieldFocused.value) {
        if (refocus.value && fieldFocused.value != true) {
            fieldFocus.requestFocus()
            refocus.value = false
        }
    }
    @Suppress("UNCHECKED_CAST")
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = remember { FocusToggle(expanded as MutableState<Any?>, refocus as MutableState<Any?>, 0) },
        modifier = Modifier.onFocusChanged { fieldFocused.value = it.hasFocus },
    ) {
        ProtocolDropdownBox(selected, fieldFocus, focusManager, expanded, refocus, itemFocus, onSelect)(this)
    }
}

/** When the menu opens, focus moves to the protocol that is selected. */
class ProtocolSelectionEffect(
    private val focusRequesters: List<FocusRequester>,
    private val selectedProtocol: ConnectionProtocol,
    private val expandedState: MutableState<Boolean>,
) {
    operator fun invoke() {
        if (expandedState.value) runCatching { focusRequesters[selectedProtocol.ordinal].requestFocus() }
    }
}
