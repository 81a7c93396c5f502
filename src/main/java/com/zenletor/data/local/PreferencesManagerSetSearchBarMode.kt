/*
 * Stores the search bar mode by its enum constant name, replacing any earlier value.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys
import com.zenletor.data.model.SearchBarMode

internal suspend fun MutablePreferences.setSearchBarMode(mode: SearchBarMode) {
    this[Keys.SEARCH_BAR_MODE] = mode.name
}
