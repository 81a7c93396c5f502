/*
 * Saves the three custom colors as Long values, each under its own key, all within the same edit.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys

internal suspend fun MutablePreferences.setCustomColors(primary: Long, background: Long, surface: Long) {
    this[Keys.CUSTOM_PRIMARY] = primary
    this[Keys.CUSTOM_BACKGROUND] = background
    this[Keys.CUSTOM_SURFACE] = surface
}
