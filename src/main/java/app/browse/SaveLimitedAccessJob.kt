/*
 * Records that limited access was accepted; it only ever stores true.
 */
package app.browse

internal suspend fun BrowserViewModel.saveLimitedAccess() {
    preferences.setLimitedAccessAccepted(true)
}
