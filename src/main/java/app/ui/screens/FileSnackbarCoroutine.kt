/*
 * Shows a snackbar for a file item, choosing the text by whether the file still exists on disk. A
 * missing file gets the file-not-found resource text, resolved against the context's resources,
 * and an existing file gets the caller's default message.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.zenletor.data.model.FileItem
import app.compat.resolveUiText
import app.ui.text.ResourceText
import com.zenletor.R
import kotlinx.coroutines.CoroutineScope

internal class FileSnackbarCoroutine(
    private val snackbarHostState: SnackbarHostState,
    private val item: FileItem,
    private val context: Context,
    private val defaultMessage: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Existence is checked when the coroutine runs, not when it is built, so a file deleted in
        // between counts as missing.
        val item = if (java.io.File(item.path).exists()) null else ResourceText(R.string.error_file_not_found)
        // defaultMessage is used when the file is still there, so only opening it failed.
        val item2: String = if (item != null) {
            val resources = context.resources
            resolveUiText(item, resources)
        } else {
            defaultMessage
        }

        snackbarHostState.showSnackbar(item2)
    }
}
