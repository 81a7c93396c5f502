/*
 * Emits the stored DISMISSED_TRANSLATION_NOTICES set for each Preferences snapshot; when the key
 * is absent an empty set is sent, so downstream never receives null.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialMap7Collector(
  private val unsafeFlow: FlowCollector<Set<String>>,
) : FlowCollector<Preferences> {
  public override suspend fun emit(`value`: Preferences): Unit {
    unsafeFlow.emit(value = (`value`[PreferencesManager.Keys.DISMISSED_TRANSLATION_NOTICES] as Set<String>?)
        ?: emptySet())
  }
}
