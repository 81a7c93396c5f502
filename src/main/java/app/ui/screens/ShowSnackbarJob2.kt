/*
 * Shows a non-null message, and once showSnackbar returns, clears snackbarFlow so the message is
 * not shown again.
 */
package app.ui.screens

import androidx.compose.material3.SnackbarHostState
import app.browse.BrowserViewModel

internal suspend fun ShowSnackbarJob2(
    message: String?,
    snackbarHostState: SnackbarHostState,
    viewModel: BrowserViewModel
) {
    if (message == null) return
    snackbarHostState.showSnackbar(message)
    viewModel.snackbarFlow.value = null
}
