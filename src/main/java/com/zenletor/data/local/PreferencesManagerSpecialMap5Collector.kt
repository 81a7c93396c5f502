/*
 * Emits the stored DUPLICATE_EXCLUSION_KEYWORDS set for each Preferences snapshot; when that key
 * was never written, FileHasher.excludedNames is sent in its place, so downstream always receives
 * a set.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import app.dedup.FileHasher
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialMap5Collector(
  private val unsafeFlow: FlowCollector<Set<String>>,
) : FlowCollector<Preferences> {
  public override suspend fun emit(`value`: Preferences): Unit {
    unsafeFlow.emit(value =
        (`value`[PreferencesManager.Keys.DUPLICATE_EXCLUSION_KEYWORDS] as Set<String>?) ?: FileHasher.excludedNames)
  }
}
