/*
 * Exposes a Preferences flow as a ThemeMode flow; each collection wraps the collector and decodes
 * every snapshot.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.theme.ThemeMode

internal class ThemeModeFlow(private val upstream: Flow<Preferences>) : Flow<ThemeMode> {
    override suspend fun collect(collector: FlowCollector<ThemeMode>) {
        upstream.collect(ThemeModeFlowCollector(collector))
    }
}
