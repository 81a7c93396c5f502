/*
 * Maps each Preferences snapshot to the saved default path, or to /storage/emulated/0 when no path
 * is stored.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultPathFlowCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[PreferencesManager.Keys.DEFAULT_PATH] ?: "/storage/emulated/0")
    }
}
