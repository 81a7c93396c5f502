/*
 * Stores the show-hidden flag into the given MutablePreferences when invoked.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetShowHiddenEdit(private val show: Boolean) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesManager.Keys.SHOW_HIDDEN] = show
    }
}
