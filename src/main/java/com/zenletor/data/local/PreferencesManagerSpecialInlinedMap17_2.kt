/*
 * Emits the stored CUSTOM_PRIMARY Long from each Preferences snapshot it receives.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap17_2<T>(
  private val `$collector`: FlowCollector<Long>
) : FlowCollector<T?> {
  override suspend fun emit(value: T?) {
    val preferences = value as Preferences
    // Falls back to this fixed literal when the key is absent, so every emission is non-null.
    val long = preferences[PreferencesManager.Keys.CUSTOM_PRIMARY] ?: 4284960932L
    `$collector`.emit(long)
  }
}
