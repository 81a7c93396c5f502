package app.ui.screens

import androidx.compose.material3.AlertDialog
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
    val error = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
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
