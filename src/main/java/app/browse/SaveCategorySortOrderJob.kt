package app.browse

import com.zenletor.data.model.SortOrder

/** Persists the category "sort order" direction. */
internal suspend fun StorageViewModel.saveCategorySortOrder(sortOrder: SortOrder) {
    // Only writes the preference and suspends until the write returns.
    preferences.setCategorySortOrder(sortOrder)
}
