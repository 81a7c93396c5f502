/*
 * Writes whether remote downloads need confirmation into the preferences being edited.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys

internal suspend fun MutablePreferences.setConfirmRemoteDownloads(confirm: Boolean) {
    this[Keys.CONFIRM_REMOTE_DOWNLOADS] = confirm
}
