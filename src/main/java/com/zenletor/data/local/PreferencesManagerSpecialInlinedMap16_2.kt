/*
 * Emits, for every Preferences snapshot, the SearchBarMode named by the stored SEARCH_BAR_MODE
 * entry.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.SearchBarMode
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap16_2<T>(
  private val `$collector`: FlowCollector<SearchBarMode>
) : FlowCollector<T?> {
  override suspend fun emit(value: T?) {
    val preferences = value as Preferences
    // This is null when the key is unset. SearchBarMode.fromName receives it unchanged, and its
    // handling of null decides the emitted mode.
    val modeName = preferences[PreferencesManager.Keys.SEARCH_BAR_MODE]
    val searchBarMode = SearchBarMode.Companion.fromName(modeName)
    `$collector`.emit(searchBarMode)
  }
}
