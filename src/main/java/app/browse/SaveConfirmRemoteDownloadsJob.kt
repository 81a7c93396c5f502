/*
 * Stores whether remote downloads need confirmation, as the given value.
 */
package app.browse

internal suspend fun BrowserViewModel.saveConfirmRemoteDownloads(value: Boolean) {
    preferences.setConfirmRemoteDownloads(value)
}
