/*
 * Converts each upstream Preferences snapshot into a HomeLayout through the owning
 * PreferencesManager, then emits the result downstream.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.HomeLayout
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap15_2<T>(
  private val `$collector`: FlowCollector<HomeLayout>,
  private val `this$0`: PreferencesManager
) : FlowCollector<T?> {
  override suspend fun emit(value: T?) {
    // The cast throws on a null or non-Preferences value before any conversion happens.
    val homeLayout = `this$0`.homeLayoutFromPreferences(value as Preferences)
    `$collector`.emit(homeLayout)
  }
}
