/*
 * Wraps a Preferences flow as a ViewMode flow, decoding lazily, so nothing is read until a
 * collector subscribes.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.ViewMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ViewModeFlow(private val upstream: Flow<Preferences>) : Flow<ViewMode> {
    override suspend fun collect(collector: FlowCollector<ViewMode>) {
        upstream.collect(ViewModeFlowCollector(collector))
    }
}
