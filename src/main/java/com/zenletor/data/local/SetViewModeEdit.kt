/*
 * Saves the view mode by its enum name; ViewModeFlowCollector maps an unreadable name back to
 * LIST.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.model.ViewMode

internal class SetViewModeEdit(private val mode: ViewMode) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesManager.Keys.VIEW_MODE] = mode.name
    }
}
