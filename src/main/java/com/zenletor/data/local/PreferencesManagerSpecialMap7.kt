/*
 * Turns a Preferences flow into a Flow<Set<String>>; each collect subscribes to source once and
 * passes every snapshot through PreferencesManagerSpecialMap7Collector for mapping.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialMap7(
  private val source: Flow<Preferences>,
) : Flow<Set<String>> {
  public override suspend fun collect(collector: FlowCollector<Set<String>>): Unit {
    source.collect(collector = PreferencesManagerSpecialMap7Collector(unsafeFlow = collector))
  }
}
