/*
 * Writes whether sessions close automatically into the preferences being edited.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys

internal suspend fun MutablePreferences.setAutoCloseSessions(enabled: Boolean) {
    this[Keys.AUTO_CLOSE_SESSIONS] = enabled
}
