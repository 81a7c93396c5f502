/*
 * Turns a flow of nullable values into a Boolean flow. Each collect starts a new upstream
 * collection, and PreferencesManagerSpecialInlinedMap13_2 converts its values.
 */
package com.zenletor.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap13<T>(private val `$this$unsafeFlow`: Flow<T?>) :
    Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    `$this$unsafeFlow`.collect(PreferencesManagerSpecialInlinedMap13_2(collector))
  }
}
