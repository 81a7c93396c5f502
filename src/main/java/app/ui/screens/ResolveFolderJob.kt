/*
 * Resolves a shared folder path on the IO dispatcher, then opens it on the main dispatcher through
 * OpenFolderJob. If resolving throws, it sets hasError and calls onError instead.
 */
package app.ui.screens

import android.content.Context
import app.storage.ShortcutPinner
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.browse.BrowserViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ResolveFolderJob(
    path: String?,
    isReady: Boolean,
    onError: () -> Unit,
    context: Context,
    hasError: MutableState<Boolean>,
    viewModel: BrowserViewModel,
    navigator: NavController,
) {
    if (path == null || !isReady) return
    val folder = try {
        withContext(Dispatchers.IO) { ShortcutPinner.resolveSharedFolder(context, path) }
    } catch (error: CancellationException) {
        // Cancellation is rethrown rather than treated as a resolve error, so the coroutine still
        // stops.
        throw error
    } catch (error: Exception) {
        hasError.value = true
        onError()
        return
    }
    withContext(Dispatchers.Main.immediate) {
        // hasError and onError are passed on as isLoading and onOpened, so a successful open sets
        // hasError to false and calls onError.
        OpenFolderJob(
            viewModel = viewModel,
            folder = folder,
            navigator = navigator,
            onOpened = onError,
            isLoading = hasError,
        )
    }
}
