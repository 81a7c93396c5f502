package app.compat

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.screens.BrowserCreateMenuModel
import app.ui.screens.CreateMenuItem

// The browser's create menu, moved out of CompatHelpers.kt so that file builds while the menu's model waits.
@Composable
fun browserCreateMenu(
    expanded: Boolean,
    model: BrowserCreateMenuModel,
    onDismiss: () -> Unit,
    onAction: (CreateMenuItem) -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss
    ) {
        // The menu is dismissed before the chosen action runs.
        model.actions.forEach { action ->
            DropdownMenuItem(
                text = { Text(action.label) },
                onClick = {
                    onDismiss()
                    onAction(action)
                }
            )
        }
    }
}
