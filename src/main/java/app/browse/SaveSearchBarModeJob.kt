/*
 * Stores the chosen search bar mode in the preferences.
 */
package app.browse

import com.zenletor.data.model.SearchBarMode

internal suspend fun BrowserViewModel.saveSearchBarMode(mode: SearchBarMode) {
    preferences.setSearchBarMode(mode)
}
