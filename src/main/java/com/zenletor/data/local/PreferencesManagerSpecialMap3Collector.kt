/*
 * Emits the stored USE_TRASH flag for each Preferences snapshot; when the key is absent the lookup
 * is null and true is sent instead.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialMap3Collector(
  private val unsafeFlow: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  public override suspend fun emit(`value`: Preferences): Unit {
    unsafeFlow.emit(value = (`value`[PreferencesManager.Keys.USE_TRASH] as Boolean?) ?: true)
  }
}
