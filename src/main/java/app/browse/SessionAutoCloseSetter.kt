/*
 * Writes the given session auto-close timeout into the view model's preferences when run.
 */
package app.browse

import com.zenletor.data.model.SessionAutoCloseTimeout

class SessionAutoCloseSetter(val settings: BrowserViewModel, val timeout: SessionAutoCloseTimeout) {
    suspend fun run() {
        settings.preferences.setSessionAutoCloseTimeout(timeout)
    }
}
