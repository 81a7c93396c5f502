/*
 * Exposes a nullable upstream flow as a SearchBarMode flow. Each collect subscribes upstream with
 * a PreferencesManagerSpecialInlinedMap16_2 that wraps the caller's collector.
 */
package com.zenletor.data.local

import com.zenletor.data.model.SearchBarMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap16<T>(
  private val `$this$unsafeFlow`: Flow<T?>
) : Flow<SearchBarMode> {
  override suspend fun collect(collector: FlowCollector<SearchBarMode>) {
    `$this$unsafeFlow`.collect(PreferencesManagerSpecialInlinedMap16_2(collector))
  }
}
