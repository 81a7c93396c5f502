/*
 * Stores the category sort direction as the SortOrder constant's name, so renaming a constant
 * changes what gets stored.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys
import com.zenletor.data.model.SortOrder

internal suspend fun MutablePreferences.setCategorySortOrder(order: SortOrder) {
    this[Keys.CATEGORY_SORT_ORDER] = order.name
}
