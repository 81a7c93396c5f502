/*
 * Turns a Preferences flow into a Flow<Boolean>; each collect subscribes to source once and passes
 * every snapshot through PreferencesManagerSpecialMap2Collector, which maps it downstream.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialMap2(
  private val source: Flow<Preferences>,
) : Flow<Boolean> {
  public override suspend fun collect(collector: FlowCollector<Boolean>): Unit {
    source.collect(collector = PreferencesManagerSpecialMap2Collector(unsafeFlow = collector))
  }
}
