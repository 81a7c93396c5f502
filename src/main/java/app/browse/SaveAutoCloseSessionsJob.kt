/*
 * Stores the auto-close-sessions preference as the given value.
 */
package app.browse

internal suspend fun BrowserViewModel.saveAutoCloseSessions(value: Boolean) {
    preferences.setAutoCloseSessions(value)
}
