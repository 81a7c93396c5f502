/*
 * Shows one fixed snackbar message, and run suspends until that snackbar is dismissed.
 */
package app.ui.screens

import androidx.compose.material3.SnackbarHostState

class SnackbarMessageJob(
    private val snackbarHostState: SnackbarHostState,
    private val message: String
) {
    suspend fun run() {
        snackbarHostState.showSnackbar(message)
    }
}
