/*
 * Feeds the sort-by preference to withIo, skipping consecutive equal values; run suspends while
 * the flow keeps emitting.
 */
package app.browse

import kotlinx.coroutines.flow.distinctUntilChanged

class SortByObserver(val settings: BrowserViewModel) {
    suspend fun run() {
        settings.getPreferences().getSortBy().distinctUntilChanged().collect { filtered ->
            settings.withIo(filtered)
        }
    }
}
