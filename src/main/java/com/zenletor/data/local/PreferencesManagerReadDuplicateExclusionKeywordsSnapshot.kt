/*
 * Returns the very Preferences it is called on, unchanged, as the snapshot.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.Preferences

internal suspend fun Preferences.readDuplicateExclusionKeywordsSnapshot(): Preferences = this
