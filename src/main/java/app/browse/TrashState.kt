/*
 * Immutable snapshot of trash entries, selected ids, a loading flag and an optional error.
 */
package app.browse

import app.ui.text.BrowseError
import com.zenletor.data.model.TrashEntry

data class TrashState(
    val entries: List<TrashEntry>,
    val selectedIds: Set<String>,
    val isLoading: Boolean,
    val error: BrowseError?
)
