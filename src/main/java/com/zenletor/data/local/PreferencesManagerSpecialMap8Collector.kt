/*
 * Emits one SortBy for each Preferences snapshot by parsing the stored SORT_BY name.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.zenletor.data.model.SortBy

public class PreferencesManagerSpecialMap8Collector(
  private val unsafeFlow: FlowCollector<SortBy>,
) : FlowCollector<Preferences> {
  public override suspend fun emit(`value`: Preferences): Unit {
    // An unknown stored sort name falls back to NAME
    unsafeFlow.emit(value = try {
      // A missing key substitutes the name of NAME, so the string "NAME" is parsed back into
      // SortBy.NAME; enumValueOf throws on any string that matches no constant exactly.
      enumValueOf<SortBy>((`value`[PreferencesManager.Keys.SORT_BY] as String?) ?: SortBy.NAME.name)
    } catch (e: Exception) {
      SortBy.NAME
    })
  }
}
