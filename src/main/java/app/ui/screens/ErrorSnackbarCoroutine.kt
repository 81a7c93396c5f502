/*
 * Shows one snackbar whose text depends on the error's type: the activity-not-found message for an
 * ActivityNotFoundException, otherwise the generic message.
 */
package app.ui.screens

import android.content.ActivityNotFoundException
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class ErrorSnackbarCoroutine(
    private val snackbarHostState: SnackbarHostState,
    private val error: Throwable,
    private val activityNotFoundMessage: String,
    private val genericMessage: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val message = if (error is ActivityNotFoundException) activityNotFoundMessage else genericMessage
        // showSnackbar suspends until the snackbar is dismissed, so this coroutine finishes only
        // then.
        snackbarHostState.showSnackbar(message)
    }
}
