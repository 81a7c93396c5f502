package app.browse

import com.zenletor.data.model.SortBy

/** Persists the category "sort by" field. */
internal suspend fun StorageViewModel.saveCategorySortBy(sortBy: SortBy) {
    // Only writes the preference and suspends until the write returns.
    preferences.setCategorySortBy(sortBy)
}
