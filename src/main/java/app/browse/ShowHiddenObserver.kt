/*
 * Feeds the show-hidden preference to withIo, skipping consecutive equal values; run suspends
 * while the flow keeps emitting.
 */
package app.browse

import kotlinx.coroutines.flow.distinctUntilChanged

class ShowHiddenObserver(val settings: BrowserViewModel) {
    suspend fun run() {
        settings.getPreferences().getShowHidden().distinctUntilChanged().collect { filtered ->
            settings.withIo(filtered)
        }
    }
}
