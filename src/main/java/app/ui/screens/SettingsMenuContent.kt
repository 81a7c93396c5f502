/*
 * Fills a dropdown menu's column with one item per enum entry, choosing the enum by variant and
 * giving each item a remembered click handler.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.browse.BrowserViewModel
import com.zenletor.data.model.SearchBarMode
import com.zenletor.data.model.SessionAutoCloseTimeout

internal class SettingsMenuContent(
    private val variant: Int,
    private val viewModel: BrowserViewModel,
    private val menuState: MutableState<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // variant 0 lists the session auto-close timeouts, any other value the search bar modes
        val values: List<Any> =
            when (variant) {
                0 -> SessionAutoCloseTimeout.entries
                else -> SearchBarMode.entries
            }
        values.forEach { value ->
            DropdownMenuItem(
                text = { MenuItemContent(value = value) },
                onClick =
                    (
                        remember(viewModel, value, menuState) {
                            ItemActionHandler(value = value, target = viewModel, handler = menuState)
                        }
                    ),
            )
        }
    }
}
