/*
 * Turns a Preferences flow into a Flow<SortBy>; each collect subscribes to source once and passes
 * every snapshot through PreferencesManagerSpecialMap8Collector, which parses the stored sort.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.zenletor.data.model.SortBy

public class PreferencesManagerSpecialMap8(
  private val source: Flow<Preferences>,
) : Flow<SortBy> {
  public override suspend fun collect(collector: FlowCollector<SortBy>): Unit {
    source.collect(collector = PreferencesManagerSpecialMap8Collector(unsafeFlow = collector))
  }
}
