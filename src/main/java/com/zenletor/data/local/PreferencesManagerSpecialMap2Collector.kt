/*
 * Emits the stored SHOW_HIDDEN flag for each Preferences snapshot; a snapshot lacking that key
 * reads as null and yields false.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialMap2Collector(
  private val unsafeFlow: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  public override suspend fun emit(`value`: Preferences): Unit {
    unsafeFlow.emit(value = (`value`[PreferencesManager.Keys.SHOW_HIDDEN] as Boolean?) ?: false)
  }
}
