/*
 * Writes the sort field as its enum name, so renaming a constant orphans previously saved values.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.model.SortBy

internal class SetSortByEdit(private val sortBy: SortBy) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesManager.Keys.SORT_BY] = sortBy.name
    }
}
