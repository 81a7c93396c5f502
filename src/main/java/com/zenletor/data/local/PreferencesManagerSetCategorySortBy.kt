/*
 * Stores the category sort choice as the SortBy constant's name, so renaming a constant changes
 * what gets stored.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys
import com.zenletor.data.model.SortBy

internal suspend fun MutablePreferences.setCategorySortBy(sortBy: SortBy) {
    this[Keys.CATEGORY_SORT_BY] = sortBy.name
}
