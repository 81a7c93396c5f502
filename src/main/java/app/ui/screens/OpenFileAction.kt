package app.ui.screens

import android.content.ActivityNotFoundException
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.browse.FileScanViewModel
import app.storage.StorageUtils
import com.zenletor.R
import com.zenletor.data.model.FileItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks the item first; then navigates to it (or its parent folder) or opens it in
 * another app, reporting failures in the snackbar.
 */
suspend fun OpenFileAction(
    fileOpener: FileScanViewModel,
    item: FileItem,
    snackbarHostState: SnackbarHostState,
    context: Context,
    openParent: Boolean,
    onNavigate: (String) -> Unit,
    ) {
    when {
        // The access check runs first for every item, and only a true result lets navigation or
        // opening go ahead.
        !withContext(Dispatchers.IO) { runCatching { fileOpener.repository.isAccessible(item, StorageUtils.listStorageRoots(context), fileOpener.permissionRequester) }.getOrDefault(false) } -> snackbarHostState.showSnackbar(
            context.getString(R.string.delete_cancelled)
        )
        // This is checked before isDirectory, so folders also go to their parent. A path without a
        // parent does nothing.
        openParent -> File(item.path).parent?.let { onNavigate(it) }
        item.isDirectory -> onNavigate(item.path)
        else -> StorageUtils.openFile(context, item).onFailure { error ->
            val msgRes = when (error) {
                is ActivityNotFoundException ->
                    R.string.error_no_app_for_file

                else -> R.string.error_cannot_open_file
            }
            // Failures other than ActivityNotFoundException get the generic message.
            snackbarHostState.showSnackbar(context.getString(msgRes))
        }
    }
}
