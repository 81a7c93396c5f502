/*
 * Turns each Preferences value from the store into a SortOrder and emits it downstream.
 * PreferencesSortOrderFlow creates one of these for each collection.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.SortOrder
import kotlinx.coroutines.flow.FlowCollector

class PreferencesSortOrderCollector<T>(
    private val thisUnsafeFlow : FlowCollector<SortOrder>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast sits outside the try, so a value that is not Preferences throws instead of
        // falling back to ascending.
        val preferences = value as Preferences
        // A missing or unknown stored value falls back to ascending order
        val order = try {
            val sortOrderName = preferences[PreferencesManager.Keys.SORT_ORDER] ?: "ASCENDING"
            SortOrder.valueOf(sortOrderName)
        } catch (e: Exception) {
            SortOrder.ASCENDING
        }
        thisUnsafeFlow.emit(order)
    }
}
