/*
 * Saves the given sort order to the view model's preferences when run.
 */
package app.browse

import com.zenletor.data.model.SortOrder

class SortOrderSetter(val settings: BrowserViewModel, val sortOrder: SortOrder) {
    suspend fun run() {
        settings.preferences.setSortOrder(sortOrder)
    }
}
