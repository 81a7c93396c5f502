/*
 * Checks on the IO dispatcher whether the item is reachable under the device's storage roots, then
 * asks StorageUtils to open it. Every outcome other than success is reported through a snackbar
 * message.
 */
package app.ui.screens

import android.content.ActivityNotFoundException
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.browse.StorageViewModel
import app.storage.StorageUtils
import com.zenletor.R
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends while a snackbar is on screen. Only an accessible file is opened; any other shows the
 * not-found message.
 */
internal suspend fun openFileCoroutine(viewModel: StorageViewModel, item: FileItem, snackbarHostState: SnackbarHostState, context: Context) {
    // A thrown exception counts as not accessible. The permission check is passed as a function
    // reference for the searcher to call.
    val isAvailable = withContext(Dispatchers.IO) { runCatching { viewModel.fileSearcher.isAccessible(item, StorageUtils.listStorageRoots(context), viewModel::hasStoragePermission) }.getOrDefault(false) }
    if (isAvailable) {
        // ActivityNotFoundException gets the no-app message; any other failure gets the generic
        // cannot-open message.
        StorageUtils.openFile(context, item).onFailure { failure ->
            val message = when (failure) {
                is android.content.ActivityNotFoundException -> context.getString(R.string.error_no_app_to_open)
                else -> context.getString(R.string.error_cannot_open_file)
            }
            snackbarHostState.showSnackbar(message)
        }
    } else {
        val message2 = context.getString(R.string.error_file_not_found)
        snackbarHostState.showSnackbar(message2)
    }
}
