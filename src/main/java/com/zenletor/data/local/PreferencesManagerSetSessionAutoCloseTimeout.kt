/*
 * Stores the session auto-close timeout as the SessionAutoCloseTimeout constant's name string, not
 * as a numeric duration.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys
import com.zenletor.data.model.SessionAutoCloseTimeout

internal suspend fun MutablePreferences.setSessionAutoCloseTimeout(timeout: SessionAutoCloseTimeout) {
    this[Keys.SESSION_AUTO_CLOSE_TIMEOUT] = timeout.name
}
