/*
 * Shows one snackbar for an error, using the no-activity message for ActivityNotFoundException and
 * the fallback message for anything else.
 */
package app.ui.screens

import android.content.ActivityNotFoundException
import androidx.compose.material3.SnackbarHostState

internal suspend fun SnackbarErrorEffect(
    snackbarHostState: SnackbarHostState,
    error: Throwable,
    activityNotFoundMessage: String,
    fallbackMessage: String,
) {
    val text = if (error is ActivityNotFoundException) {
        activityNotFoundMessage
    } else {
        fallbackMessage
    }
    // Suspends until the snackbar is gone.
    snackbarHostState.showSnackbar(text)
}
