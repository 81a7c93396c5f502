/*
 * Exposes a nullable upstream flow as a HomeLayout flow. It keeps the owning PreferencesManager so
 * that each collect can build a PreferencesManagerSpecialInlinedMap15_2 that uses it.
 */
package com.zenletor.data.local

import com.zenletor.data.model.HomeLayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap15<T>(
  private val `$this$unsafeFlow`: Flow<T?>,
  private val `this$0`: PreferencesManager
) : Flow<HomeLayout> {
  override suspend fun collect(collector: FlowCollector<HomeLayout>) {
    `$this$unsafeFlow`.collect(PreferencesManagerSpecialInlinedMap15_2(collector, `this$0`))
  }
}
