/*
 * Exposes the stored sort order as a Flow. Each collect wraps the caller's collector in a new
 * PreferencesSortOrderCollector and collects the preferences flow through it.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.SortOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferencesSortOrderFlow(
    private val thisUnsafeTransformInlined : Flow<Preferences>
) : Flow<SortOrder> {
    override suspend fun collect(collector: FlowCollector<SortOrder>) {
        thisUnsafeTransformInlined.collect(PreferencesSortOrderCollector(collector))
    }
}
