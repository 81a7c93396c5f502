/*
 * Adds a language URL to the stored set of dismissed translation notices, starting from an empty
 * set when none exists; adding a URL twice changes nothing.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys

internal suspend fun MutablePreferences.dismissTranslationNotice(languageUrl: String) {
    this[Keys.DISMISSED_TRANSLATION_NOTICES] = (this[Keys.DISMISSED_TRANSLATION_NOTICES] ?: emptySet()) + languageUrl
}
