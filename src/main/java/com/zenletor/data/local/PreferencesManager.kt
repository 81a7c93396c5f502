package com.zenletor.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Renaming the store points it at a different file, so previously saved settings would read as
 * missing.
 */
private val Context.dataStore : DataStore<Preferences> by preferencesDataStore(name = "display_settings")
