/*
 * Emits, for each Preferences snapshot, the SessionAutoCloseTimeout that matches the name stored
 * under SESSION_AUTO_CLOSE_TIMEOUT.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences
import com.zenletor.data.model.SessionAutoCloseTimeout
import kotlinx.coroutines.flow.FlowCollector

public class PreferencesManagerSpecialInlinedMap14_2<T>(
  private val `$collector`: FlowCollector<SessionAutoCloseTimeout>
) : FlowCollector<T?> {
  override suspend fun emit(value: T?) {
    val preferences = value as Preferences
    // The name is null when the key was never written. fromName receives it unchanged and alone
    // decides which timeout results.
    val timeoutName = preferences[PreferencesManager.Keys.SESSION_AUTO_CLOSE_TIMEOUT]
    val timeout = SessionAutoCloseTimeout.Companion.fromName(timeoutName)
    `$collector`.emit(timeout)
  }
}
