/*
 * Supplies dropdown rows for two browser menus: one row per create action, and one row per view
 * mode with a check mark on the mode in use. Both functions extend ColumnScope, so they are placed
 * inside a column-based menu content block.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel
import app.browse.setViewMode
import com.zenletor.data.model.ViewMode
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.BrowserCreateMenuItems(
    model: BrowserCreateMenuModel,
    onAction: () -> Unit,
    onHandle: (CreateMenuItem) -> Unit,
) {
    // Rows follow the list order. A click calls onAction before onHandle, so the effects of
    // onAction happen before the chosen action is handled.
    model.actions.forEach { action ->
        DropdownMenuItem(
            text = { Text(action.label) },
            onClick = {
                onAction()
                onHandle(action)
            },
            leadingIcon = { Icon(action.icon, contentDescription = null) },
        )
    }
}

@Composable
fun ColumnScope.ViewModeMenuItems(
    viewModel: BrowserViewModel,
    viewMode: MutableState<ViewMode>,
    state: State<ViewMode>,
) {
    // There is one row per ViewMode entry, in declaration order. A click launches setViewMode in
    // viewModelScope and sets viewMode at once. The check mark reads state instead of viewMode, so
    // it moves only after state reports the new mode.
    ViewMode.entries.forEach { mode ->
        DropdownMenuItem(
            text = { Text(mode.title) },
            onClick = {
                viewModel.viewModelScope.launch { viewModel.setViewMode(mode) }
                viewMode.value = mode
            },
            leadingIcon = {
                Icon(
                    imageVector = mode.icon,
                    contentDescription = null,
                )
            },
            trailingIcon = {
                // Marks the mode that is currently in use.
                if (state.value == mode) {
                    Icon(Icons.Filled.Check, contentDescription = null)
                }
            },
        )
    }
}
