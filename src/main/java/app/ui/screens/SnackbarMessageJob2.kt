package app.ui.screens

import androidx.compose.material3.SnackbarHostState
import app.browse.BrowserViewModel

// Shows [message], if any, then clears the pending snackbar message of [owner].
internal suspend fun SnackbarMessageJob2(
    message: String?,
    snackbarHostState: SnackbarHostState,
    owner: BrowserViewModel,
) {
    message ?: return
    // showSnackbar suspends until dismissal; if cancelled first, the message stays pending.
    snackbarHostState.showSnackbar(message)
    owner.snackbarFlow.value = null
}
