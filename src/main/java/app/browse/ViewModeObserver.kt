/*
 * Feeds the view-mode preference to withIo, skipping consecutive equal values; run suspends while
 * the flow keeps emitting.
 */
package app.browse

import kotlinx.coroutines.flow.distinctUntilChanged

class ViewModeObserver(val settings: BrowserViewModel) {
    suspend fun run() {
        settings.getPreferences().getViewMode().distinctUntilChanged().collect { filtered ->
            settings.withIo(filtered)
        }
    }
}
