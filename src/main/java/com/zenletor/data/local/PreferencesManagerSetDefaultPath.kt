/*
 * Stores the given default path string as is, with no checks or normalization.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys

internal suspend fun MutablePreferences.setDefaultPath(path: String) {
    this[Keys.DEFAULT_PATH] = path
}
