/*
 * Connects to Shizuku from settings and opens storage through the resulting file system.
 * SettingsDialog tracks the error and whether a connect is running while ShizukuConnectJob does
 * the work. On success it hands the file system to onConnected, which ShizukuConnected can serve:
 * it registers the session, hides the dialog and navigates to the browser.
 */
package app.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.browse.BrowserViewModel
import app.browse.ShizukuRegistrationContinuation
import java.net.URLEncoder
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.zenletor.R
import com.zenletor.data.shizuku.ShizukuFileSystem
import kotlinx.coroutines.launch

/**
 * The Shizuku access dialog opened from settings: connect hands the connected file system to
 * [onConnected]; an error shows its message in the dialog.
 */
@Composable
internal fun SettingsDialog(onDismiss: () -> Unit, onConnected: (ShizukuFileSystem) -> Any?) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // While error is null the dialog shows the explanatory text; a failure replaces that text with
    // its message, and each new attempt clears it first.
    val error = remember { mutableStateOf<String?>(null) }
    // Loading disables connect while an attempt runs, so a second tap cannot start another.
    val loading = remember { mutableStateOf(false) }
    // Resolved here because stringResource is composable and cannot be called inside the
    // coroutine.
    val fallback = stringResource(R.string.shizuku_connect_failed)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(enabled = !loading.value, onClick = {
                loading.value = true
                error.value = null
                scope.launch { ShizukuConnectJob(context, { onConnected(it) }, fallback, error, loading) }
            }) { Text(stringResource(R.string.shizuku_connect)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.shizuku_access_title)) },
        text = { Text(error.value ?: stringResource(R.string.shizuku_access_text)) },
    )
}

/**
 * What the dialog's connect hands the file system to: registers the Shizuku session, closes the
 * dialog and opens Android/ of the primary storage through it.
 */
internal class ShizukuConnected(
    private val viewModel: BrowserViewModel,
    private val navController: NavController,
    private val dialogVisible: MutableState<Boolean>,
) : (ShizukuFileSystem) -> Unit {
    override fun invoke(fileSystem: ShizukuFileSystem) {
        viewModel.cancelPendingLoad()
        // Registration runs on the view model's scope, so it outlives the dialog; the navigation
        // below does not wait for it.
        viewModel.viewModelScope.launch(block = ShizukuRegistrationContinuation(fileSystem, viewModel))
        dialogVisible.value = false
        // URLEncoder turns the slashes into %2F, so the whole path travels as one route segment
        // after browser/.
        navController.navigate("browser/" + URLEncoder.encode("/storage/emulated/0/Android", "UTF-8"))
    }
}
