/*
 * Emits the stored CONFIRM_REMOTE_DOWNLOADS flag for each Preferences snapshot; when the key is
 * absent the lookup is null and true is sent.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialMap4Collector(
  private val unsafeFlow: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  public override suspend fun emit(`value`: Preferences): Unit {
    unsafeFlow.emit(value = (`value`[PreferencesManager.Keys.CONFIRM_REMOTE_DOWNLOADS] as Boolean?) ?: true)
  }
}
