/*
 * Maps a sort key or sort order to its label string.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenletor.R
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder

/** The label of a sort key or order. */
@Composable
internal fun enumLabel(value: Enum<*>): String = when (value) {
    SortBy.NAME -> stringResource(R.string.sort_name)
    SortBy.SIZE -> stringResource(R.string.sort_size)
    SortBy.DATE -> stringResource(R.string.sort_modified_date)
    SortBy.TYPE -> stringResource(R.string.sort_type)
    // Only DESCENDING is matched by name; ASCENDING and any other enum value fall through to the
    // ascending label.
    SortOrder.DESCENDING -> stringResource(R.string.sort_descending)
    else -> stringResource(R.string.sort_ascending)
}
