/*
 * Saves the exclusion keywords after trimming each one and dropping blank entries; entries that
 * match after trimming merge into one, so " a" and "a " store just "a".
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.zenletor.data.local.PreferencesManager.Keys

internal suspend fun MutablePreferences.setDuplicateExclusionKeywords(keywords: Set<String>) {
    this[Keys.DUPLICATE_EXCLUSION_KEYWORDS] = keywords
        .asSequence()
        .map(String::trim)
        .filter(String::isNotEmpty)
        .toSet()
}
