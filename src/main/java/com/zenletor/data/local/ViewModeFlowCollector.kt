/*
 * Decodes the stored view mode from each Preferences snapshot and emits it downstream.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.ViewMode
import kotlinx.coroutines.flow.FlowCollector

internal class ViewModeFlowCollector(private val downstream: FlowCollector<ViewMode>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key parses as LIST; any exception from valueOf, such as an unknown name, also
        // yields LIST.
        downstream.emit(
            try {
                ViewMode.valueOf(value[PreferencesManager.Keys.VIEW_MODE] ?: "LIST")
            } catch (e: Exception) {
                ViewMode.LIST
            },
        )
    }
}
