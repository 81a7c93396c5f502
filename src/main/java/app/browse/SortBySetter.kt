/*
 * Saves the given sort-by choice to the view model's preferences when run.
 */
package app.browse

import com.zenletor.data.model.SortBy

class SortBySetter(val settings: BrowserViewModel, val sortBy: SortBy) {
    suspend fun run() {
        settings.preferences.setSortBy(sortBy)
    }
}
