/*
 * Exposes a nullable upstream flow as a Long flow, mapping values through a new
 * PreferencesManagerSpecialInlinedMap18_2 on each collection.
 */
package com.zenletor.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap18<T>(private val `$this$unsafeFlow`: Flow<T?>) :
    Flow<Long> {
  override suspend fun collect(collector: FlowCollector<Long>) {
    `$this$unsafeFlow`.collect(PreferencesManagerSpecialInlinedMap18_2(collector))
  }
}
