/*
 * Turns a Preferences flow into a CategorySort flow, lazily, once per collector.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.CategorySort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CategorySortFlow(
    private val upstream: Flow<Preferences>,
    private val manager: PreferencesManager,
) : Flow<CategorySort> {
    override suspend fun collect(collector: FlowCollector<CategorySort>) {
        // Each collection wraps its own collector, so each upstream snapshot is decoded and
        // re-emitted in order.
        upstream.collect(CategorySortFlowCollector(collector, manager))
    }
}
