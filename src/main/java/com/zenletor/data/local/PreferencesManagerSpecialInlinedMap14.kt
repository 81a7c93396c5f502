/*
 * Exposes a nullable upstream flow as a SessionAutoCloseTimeout flow. Each collect subscribes
 * upstream once and lets PreferencesManagerSpecialInlinedMap14_2 translate every emitted value.
 */
package com.zenletor.data.local

import com.zenletor.data.model.SessionAutoCloseTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap14<T>(
  private val `$this$unsafeFlow`: Flow<T?>
) : Flow<SessionAutoCloseTimeout> {
  override suspend fun collect(collector: FlowCollector<SessionAutoCloseTimeout>) {
    `$this$unsafeFlow`.collect(PreferencesManagerSpecialInlinedMap14_2(collector))
  }
}
