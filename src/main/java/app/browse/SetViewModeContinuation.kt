/*
 * Saves the chosen view mode through the browser's preferences.
 */
package app.browse

import com.zenletor.data.model.ViewMode

suspend fun BrowserViewModel.setViewMode(viewMode: ViewMode) {
    preferences.setViewMode(viewMode)
}
