/*
 * Shows the host keys stored for one host and port in the app's known_hosts file and lets the user
 * remove them after a confirmation. The button builds the repository once and passes the trimmed
 * host to the dialog. The dialog holds its loading, failure, key list and pending-removal flags as
 * state keyed by host and port. Both its first read and a confirmed removal go through
 * loadHostKeys, which sets those flags around one IO call.
 */
package app.compat

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sftp.KnownHostsRepository
import ssh.StoredHostKey

@Composable
fun SftpHostKeysButton(host: String, port: Int?) {
    val context = LocalContext.current
    // Remembered per context, so recomposition reuses one repository over
    // filesDir/ssh/known_hosts.
    val knownHostsRepository = remember(context) {
        KnownHostsRepository(File(context.filesDir, "ssh/known_hosts"))
    }
    // Keyed on host and port so an open dialog closes when either changes.
    val expanded = remember(host, port) { mutableStateOf(false) }
    // Enabled only for a non-blank host and a port in 1..65535, so the dialog never opens for an
    // unusable address.
    OutlinedButton(
        onClick = { expanded.value = true },
        enabled = !host.isBlank() && port != null && port in 1..65535,
    ) {
        Text("Host keys")
    }
    // Port is nullable here, so it is checked again before it can be passed as an Int. The host is
    // trimmed, so " host " is looked up as "host".
    if (expanded.value && port != null) {
        SftpHostKeysDialog(
            host = host.trim(),
            port = port,
            knownHostsRepository = knownHostsRepository,
            onDismiss = { expanded.value = false },
        )
    }
}

@Composable
fun SftpHostKeysDialog(
    host: String,
    port: Int,
    knownHostsRepository: KnownHostsRepository,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Keyed by host and port, so a new address starts with an empty list, no failure and no
    // pending removal.
    val keys = remember(host, port) { mutableStateOf<List<StoredHostKey>>(emptyList()) }
    // Starts true, so the spinner shows and dismissal is blocked before the first read has run.
    val isLoading = remember(host, port) { mutableStateOf(true) }
    val loadFailed = remember(host, port) { mutableStateOf(false) }
    val pendingRemoval = remember(host, port) { mutableStateOf(false) }
    // Hosts containing ':' are bracketed, e.g. "::1" with 2222 gives "[::1]:2222".
    val hostPort = if (host.contains(':')) "[$host]:$port" else "$host:$port"

    // Runs the first read, with remove false, and runs it again whenever host, port or repository
    // changes.
    LaunchedEffect(host, port, knownHostsRepository) {
        loadHostKeys(isLoading, loadFailed, knownHostsRepository, host, port, keys, false)
    }

    // While a read runs, outside taps and Close do nothing, and Remove needs a successful read
    // that found at least one key.
    AlertDialog(
        onDismissRequest = { if (!isLoading.value) onDismiss() },
        confirmButton = {
            TextButton(
                onClick = { pendingRemoval.value = true },
                enabled = !isLoading.value && !loadFailed.value && keys.value.isNotEmpty(),
            ) {
                Text("Remove")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !isLoading.value) { Text("Close") }
        },
        title = { Text("Host keys") },
        text = {
            Column {
                Text(hostPort)
                // Loading wins over failure and failure over the list, so keys kept from an
                // earlier read are hidden after a failed one.
                when {
                    isLoading.value -> {
                        CircularProgressIndicator()
                    }
                    loadFailed.value -> {
                        Text("Host keys could not be loaded.")
                    }
                    keys.value.isEmpty() -> {
                        Text("No keys stored.")
                    }
                    else -> {
                        keys.value.forEach { key ->
                            Text(key.algorithm)
                            Text("Fingerprint: ${key.fingerprint}")
                        }
                    }
                }
            }
        },
    )

    // Confirming closes this dialog before removal starts, and the removal runs in the
    // composition's scope, so it is cancelled if the dialog leaves the composition.
    if (pendingRemoval.value) {
        AlertDialog(
            onDismissRequest = { pendingRemoval.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        pendingRemoval.value = false
                        scope.launch {
                            loadHostKeys(isLoading, loadFailed, knownHostsRepository, host, port, keys, true)
                        }
                    },
                ) {
                    Text("Remove")
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingRemoval.value = false }) { Text("Cancel") }
            },
            title = { Text("Remove") },
            text = { Text(hostPort) },
        )
    }
}

suspend fun loadHostKeys(
    isLoading: MutableState<Boolean>,
    loadFailed: MutableState<Boolean>,
    knownHostsRepository: KnownHostsRepository,
    host: String,
    port: Int,
    keys: MutableState<List<StoredHostKey>>,
    remove: Boolean,
) {
    // The failure flag is cleared at the start, so a later read that succeeds hides an earlier
    // error.
    isLoading.value = true
    loadFailed.value = false
    try {
        // Removal and the re-read run together on IO, so the list shown reflects what is left
        // after removal.
        keys.value = withContext(Dispatchers.IO) {
            if (remove) {
                knownHostsRepository.removeHostKeys(host, port)
            }
            knownHostsRepository.readHostKeys(host, port)
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation is not shown as a load failure.
        throw e
    } catch (e: Exception) {
        // On failure the previous keys are kept and only the flag changes. isLoading is cleared on
        // every path, cancellation included.
        loadFailed.value = true
    } finally {
        isLoading.value = false
    }
}
