/*
 * Fills a dropdown menu's column with one item per sort field, then a divider and a single item
 * for the sort direction. Each click reports its choice through a callback and then closes the
 * menu by setting the shared expandedState to false. The caller owns that state and supplies the
 * current field and order used for labels and icons.
 */
package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder

internal class FileSortMenuContent(
    val onOrderSelected: (SortOrder) -> Unit,
    val sortOrder: SortOrder,
    val onSortBySelected: (SortBy) -> Unit,
    val expandedState: MutableState<Boolean>,
    val sortBy: SortBy
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            // Items follow the SortBy declaration order and use the raw enum names.
            // SortIconContent compares each entry with the current sortBy to pick its icon.
            SortBy.entries.forEach { by ->
                DropdownMenuItem(
                    text = {
                        Text(by.name)
                    },
                    onClick = {
                        onSortBySelected(by)
                        expandedState.value = false
                    },
                    trailingIcon = {
                        SortIconContent(sortBy, by, sortOrder).invoke(currentComposer, 0)
                    }
                )
            }
            HorizontalDivider()
            // This item is labeled with the current order and passes that same value to
            // onOrderSelected. Any change of direction is left to the callback.
            DropdownMenuItem(
                text = {
                    Text(sortOrder.name)
                },
                onClick = {
                    onOrderSelected(sortOrder)
                    expandedState.value = false
                },
                leadingIcon = {
                    SortOrderIcon(sortOrder).invoke(currentComposer, 0)
                }
            )
        }
    }
}
