/*
 * Reads the AUTO_CLOSE_SESSIONS flag from each upstream value, treated as a Preferences snapshot,
 * and emits it downstream.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap13_2<T>(
  private val `$collector`: FlowCollector<Boolean>
) : FlowCollector<T?> {
  override suspend fun emit(value: T?) {
    // A null or non-Preferences value makes this cast throw.
    val preferences = value as Preferences
    // An absent key yields false, so downstream never receives null.
    val bool = preferences[PreferencesManager.Keys.AUTO_CLOSE_SESSIONS] ?: false
    `$collector`.emit(bool)
  }
}
