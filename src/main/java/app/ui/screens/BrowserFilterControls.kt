/*
 * Lays out the browser search field and the file-type filter chips. Every value and callback is
 * passed unchanged to BrowserActions, so the caller owns all query and filter state.
 */
package app.ui.screens

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenletor.data.model.FileTypeFilter

/**
 * Search field and filter chips.
 * Stacks the chips below the search field if the screen is narrower than 600dp.
 */
@Composable
internal fun BrowserFilterControls(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    filter: FileTypeFilter,
    onFilterChange: (FileTypeFilter) -> Unit,
) {
    // maxWidth comes from the constraints the parent passes in, not from the display, so a narrow
    // pane on a wide screen still gets the stacked layout.
    BoxWithConstraints {
        // The comparison is inclusive, so a parent exactly 600dp wide gets the row.
        val wide = maxWidth >= 600.dp
        if (wide) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weights share the row's width after its padding, for example 568dp at 600dp
                // wide, which gives about 239dp to the search field and 329dp to the chips.
                BrowserActions.SearchField(
                    query = query,
                    onQueryChange = onQueryChange,
                    modifier = Modifier.weight(0.42f),
                    onClear = onClear,
                )
                // The Row adds no spacing between its children, so this 8dp start padding is the
                // only gap next to the search field.
                BrowserActions.FilterChips(
                    current = filter,
                    onChange = onFilterChange,
                    modifier = Modifier.weight(0.58f),
                    padding = PaddingValues(start = 8.dp),
                )
            }
        } else {
            Column {
                // Here the search field is inset by its own modifier.
                BrowserActions.SearchField(
                    query = query,
                    onQueryChange = onQueryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    onClear = onClear,
                )
                // The chips span the full width and get their insets only through the padding
                // argument.
                BrowserActions.FilterChips(
                    current = filter,
                    onChange = onFilterChange,
                    modifier = Modifier.fillMaxWidth(),
                    padding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                )
            }
        }
    }
}
