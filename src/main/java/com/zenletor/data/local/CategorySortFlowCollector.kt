/*
 * Decodes each Preferences snapshot into a CategorySort and passes it downstream, with a separate
 * fallback for each field.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.CategorySort
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import kotlinx.coroutines.flow.FlowCollector

internal class CategorySortFlowCollector(
    private val downstream: FlowCollector<CategorySort>,
    private val manager: PreferencesManager,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Any failure from valueOf, such as an unknown stored name, falls back to NAME.
        val sortBy = runCatching {
            SortBy.valueOf(value[PreferencesManager.Keys.CATEGORY_SORT_BY] ?: "")
        }.getOrDefault(SortBy.NAME)
        // Parsed on its own, so a bad order still keeps a good sort field; it defaults to
        // ASCENDING.
        val sortOrder = runCatching {
            SortOrder.valueOf(value[PreferencesManager.Keys.CATEGORY_SORT_ORDER] ?: "")
        }.getOrDefault(SortOrder.ASCENDING)
        downstream.emit(CategorySort(sortBy, sortOrder))
    }
}
