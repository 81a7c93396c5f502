/*
 * Converts each Preferences snapshot into a ThemeMode and emits it downstream.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import app.theme.ThemeMode

internal class ThemeModeFlowCollector(private val downstream: FlowCollector<ThemeMode>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val themeName = value[PreferencesManager.Keys.THEME] ?: "SYSTEM"
        // Matching by name instead of using valueOf means an unknown stored name yields SYSTEM
        // without throwing.
        downstream.emit(ThemeMode.entries.find { it.name == themeName } ?: ThemeMode.SYSTEM)
    }
}
