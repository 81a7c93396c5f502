/*
 * Wraps a nullable flow so that each collection subscribes upstream and hands values to a
 * PreferencesManagerSpecialInlinedMap12_2 built around the caller's collector.
 */
package com.zenletor.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap12<T>(private val `$this$unsafeFlow`: Flow<T?>) :
    Flow<T?> {
  override suspend fun collect(collector: FlowCollector<T?>) {
    `$this$unsafeFlow`.collect(PreferencesManagerSpecialInlinedMap12_2(collector))
  }
}
