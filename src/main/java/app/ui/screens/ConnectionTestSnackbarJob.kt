/*
 * Asks the launcher to pin a folder shortcut for target, then shows a snackbar saying whether that
 * request succeeded.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.storage.ShortcutPinner

class ConnectionTestSnackbarJob(
    private val snackbarHostState: SnackbarHostState,
    private val successMessage: String,
    private val failureMessage: String,
    private val context: Context,
    private val target: String
) {
    suspend fun run() {
        // Any failure while pinning counts as unsuccessful
        val success = runCatching {
            ShortcutPinner.requestPinFolderShortcut(context, target)
        }.getOrDefault(false)
        val message = if (success) {
            successMessage
        } else {
            failureMessage
        }
        // This suspends until the snackbar is dismissed or times out, so run returns only after
        // that.
        snackbarHostState.showSnackbar(message)
    }
}
