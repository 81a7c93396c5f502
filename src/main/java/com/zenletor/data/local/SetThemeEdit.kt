/*
 * Records the theme as its enum name, which ThemeModeFlowCollector later matches by name.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import app.theme.ThemeMode

internal class SetThemeEdit(private val theme: ThemeMode) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesManager.Keys.THEME] = theme.name
    }
}
