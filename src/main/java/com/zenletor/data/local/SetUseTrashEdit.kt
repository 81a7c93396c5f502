/*
 * Writes the use-trash flag into the given MutablePreferences each time it is invoked.
 */
package com.zenletor.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetUseTrashEdit(private val useTrash: Boolean) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[PreferencesManager.Keys.USE_TRASH] = useTrash
    }
}
