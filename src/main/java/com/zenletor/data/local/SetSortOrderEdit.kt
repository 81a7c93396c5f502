/*
 * Saves the sort order as its enum name string under SORT_ORDER when invoked.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.model.SortOrder

internal class SetSortOrderEdit(private val order: SortOrder) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesManager.Keys.SORT_ORDER] = order.name
    }
}
