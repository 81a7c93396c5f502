/*
 * Feeds the sort-order preference to withIo, skipping consecutive equal values; run suspends while
 * the flow keeps emitting.
 */
package app.browse

import kotlinx.coroutines.flow.distinctUntilChanged

class SortOrderObserver(val settings: BrowserViewModel) {
    suspend fun run() {
        settings.getPreferences().getSortOrder().distinctUntilChanged().collect { filtered ->
            settings.withIo(filtered)
        }
    }
}
