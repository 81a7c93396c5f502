package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.zenletor.R
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder

/**
 * The sort button of the browser's top bar: a menu of the sort fields, then the order item, which
 * turns the order around.
 */
@Composable
fun FileSortMenu(
    sortBy: SortBy,
    sortOrder: SortOrder,
    onSortByChange: (SortBy) -> Unit,
    onSortOrderChange: (SortOrder) -> Unit,
) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded.value = true }) {
            Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = stringResource(R.string.cd_sort))
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            FileSortMenuContent(
                onOrderSelected = { current ->
                    onSortOrderChange(if (current == SortOrder.ASCENDING) SortOrder.DESCENDING else SortOrder.ASCENDING)
                },
                sortOrder = sortOrder,
                onSortBySelected = onSortByChange,
                expandedState = expanded,
                sortBy = sortBy,
            )(this)
        }
    }
}

/** Icon without a tint or modifier, for the Java sort icons (Icon's own JVM name is mangled). */
@Composable
fun SortArrowIcon(imageVector: ImageVector, contentDescription: String?) {
    Icon(imageVector, contentDescription)
}
