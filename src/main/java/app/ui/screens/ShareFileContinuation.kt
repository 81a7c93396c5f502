/*
 * Opens a file with another app. The view model first resolves the item, then an intent built from
 * the resolved URI goes to the launcher, wrapped in the system chooser when chooserEnabled is
 * true. If launching throws, the resolved handle is closed and a snackbar shows noAppError when no
 * activity matches, otherwise errorMessage. If resolution fails, the item is stored in
 * selectedFile instead.
 */
package app.ui.screens

import com.zenletor.R
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.browse.BrowserViewModel
import app.browse.resolveOpenedFile
import app.storage.StorageUtils
import com.zenletor.data.model.FileItem

// Resolves the item, then launches an intent for it, optionally through the system chooser.
suspend fun shareFile(
    viewModel: BrowserViewModel,
    item: FileItem,
    launcher: (Intent) -> Unit,
    chooserEnabled: Boolean,
    context: Context,
    clearOnSuccess: Boolean,
    snackbarHostState: SnackbarHostState,
    noAppError: String,
    errorMessage: String,
    selectedFile: MutableState<FileItem?>
) {
    viewModel.resolveOpenedFile(item).fold(
        onSuccess = { opened ->
            try {
                val intent = StorageUtils.createWebDavIntent(opened.uri, item).let { shareIntent ->
                    shareIntent.takeIf { !chooserEnabled } ?: run {
                        Intent.createChooser(shareIntent, context.getString(R.string.menu_open_with))
                    }
                }
                launcher.invoke(intent)
                // The selection is cleared only after the launcher returns without throwing.
                if (clearOnSuccess) viewModel.clearSelection()
            } catch (e: ActivityNotFoundException) {
                // The handle is closed only on these failure paths; after a successful launch it
                // stays open.
                opened.close()
                snackbarHostState.showSnackbar(noAppError)
            } catch (e: Throwable) {
                opened.close()
                snackbarHostState.showSnackbar(errorMessage)
            }
        },
        onFailure = {
            selectedFile.value = item
        }
    )
}
