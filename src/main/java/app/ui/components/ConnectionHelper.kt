/*
 * Provides the connection add and edit dialog and a generic delete confirmation. ConnectionDialog
 * keeps each field in remembered state and recomputes validity on every recomposition. It builds a
 * RemoteConnection through entered only when the user confirms or runs a test. The SFTP test runs
 * in the composition's coroutine scope. Field is the shared single-line text field, and
 * deleteDialog takes all its text from a DeleteDialogModel.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.compat.SftpHostKeysButton
import app.compat.asString
import app.browse.ErrorMapper.toUiError
import app.dispatch.createFileSource
import app.ui.text.BrowseError
import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.launch

/** The connection editor and the confirmation dialogs of the connections and trash screens. */
object ConnectionHelper {

    /**
     * Adds a connection (connection null) or edits one: name, protocol, host, port, the
     * protocol's own fields, user, password and remote path. onConfirm gets the connection as
     * entered, with the id and last use of the edited one. An SMB connection without a share
     * opens the server's list of shares. An SFTP connection can be tried before it is saved.
     */
    @Composable
    fun ConnectionDialog(
        connection: RemoteConnection? = null,
        onDismiss: () -> Unit,
        onConfirm: (RemoteConnection) -> Unit,
    ) {
        // remember has no key, so fields are filled from connection only on first composition.
        // Passing a different connection later does not reset them.
        val name = remember { mutableStateOf(connection?.name.orEmpty()) }
        val protocol = remember { mutableStateOf(connection?.protocol ?: ConnectionProtocol.SFTP) }
        val host = remember { mutableStateOf(connection?.host.orEmpty()) }
        // The port is kept as text so any input can be typed, and it is validated below. A new
        // connection starts at 22.
        val port = remember { mutableStateOf((connection?.port ?: 22).toString()) }
        // A new connection starts out secure.
        val secure = remember { mutableStateOf(connection?.useTls ?: true) }
        val username = remember { mutableStateOf(connection?.username.orEmpty()) }
        val password = remember { mutableStateOf(connection?.password.orEmpty()) }
        val keyPath = remember { mutableStateOf(connection?.privateKeyPath.orEmpty()) }
        val shareName = remember { mutableStateOf(connection?.shareName.orEmpty()) }
        val domain = remember { mutableStateOf(connection?.domain.orEmpty()) }
        // A new connection starts with "/" as its remote path.
        val remotePath = remember { mutableStateOf(connection?.remotePath ?: "/") }
        val favorite = remember { mutableStateOf(connection?.isFavorite ?: false) }
        // busy blocks a second test while one is running. A null testResult shows no message.
        val busy = remember { mutableStateOf(false) }
        val testResult = remember { mutableStateOf<BrowseError?>(null) }
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // Errors are recomputed on each recomposition. A port that does not parse, or lies outside
        // 1..65535 ("abc", "0", "70000"), gets the port error, because null is not in the range.
        val form = ConnectionFormValidation(
            hostErrorRes = if (host.value.isBlank()) R.string.error_host_required else null,
            portErrorRes = if (port.value.toIntOrNull() !in 1..65535) R.string.error_port_invalid else null,
        )
        // Confirm and test are enabled only when valid, which guarantees port.value.toInt() in
        // entered will not throw.
        val valid = name.value.isNotBlank() && form.hostErrorRes == null && form.portErrorRes == null
        // The connection is built lazily from the current field values. Text fields are trimmed
        // except the password. The key path is kept only for SFTP when non-empty, the share only
        // for SMB (possibly empty), and the domain only for SMB when non-empty. An added
        // connection gets id 0 and lastConnected 0.
        val entered = {
            val p = protocol.value
            RemoteConnection(
                id = connection?.id ?: 0L,
                name = name.value.trim(),
                protocol = p,
                host = host.value.trim(),
                port = port.value.toInt(),
                useTls = secure.value,
                username = username.value.trim(),
                password = password.value,
                privateKeyPath = keyPath.value.trim().takeIf { p == ConnectionProtocol.SFTP && it.isNotEmpty() },
                remotePath = remotePath.value.trim().ifEmpty { "/" },
                shareName = shareName.value.trim().takeIf { p == ConnectionProtocol.SMB },
                domain = domain.value.trim().takeIf { p == ConnectionProtocol.SMB && it.isNotEmpty() },
                lastConnected = connection?.lastConnected ?: 0L,
                isFavorite = favorite.value,
            )
        }
        // The confirm button shows ButtonStyle.connect, which is the save label, and dismiss shows
        // connectLabel's cancel text. Both call back without closing the dialog themselves.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(if (connection == null) R.string.connection_add_title else R.string.connection_edit_title)) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    Field(name, R.string.connection_name)
                    // Choosing a protocol overwrites any typed port with that protocol's
                    // defaultPort.
                    ProtocolSelector(protocol.value) { chosen ->
                        // A new protocol brings its usual port; WebDAV starts out secure.
                        protocol.value = chosen
                        // Leaving WebDAV does not turn secure off; it only stops being shown.
                        if (chosen == ConnectionProtocol.WEBDAV) secure.value = true
                        port.value = chosen.defaultPort.toString()
                    }
                    Field(host, R.string.connection_host, form.hostErrorRes)
                    if (protocol.value == ConnectionProtocol.FTP) {
                        // FTP shows a warning in the error color.
                        Text(stringResource(R.string.connection_ftp_unencrypted), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    }
                    if (protocol.value == ConnectionProtocol.WEBDAV) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                // The subtitle is in the error color when the switch is off.
                                Text(stringResource(R.string.connection_webdav_secure))
                                Text(
                                    stringResource(if (secure.value) R.string.connection_webdav_secure_on else R.string.connection_webdav_secure_off),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = if (secure.value) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error,
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            Switch(checked = secure.value, onCheckedChange = { secure.value = it })
                        }
                    }
                    Field(port, R.string.connection_port, form.portErrorRes)
                    if (protocol.value == ConnectionProtocol.SFTP) {
                        // The host-keys button gets a null port when the port text is not a
                        // number.
                        SftpHostKeysButton(host.value, port.value.toIntOrNull())
                    }
                    Field(username, R.string.connection_username)
                    // The password is masked on screen and is not trimmed in entered.
                    Field(password, R.string.connection_password, password = true)
                    if (protocol.value == ConnectionProtocol.SFTP) {
                        Field(keyPath, R.string.connection_key_path)
                        Spacer(Modifier.height(8.dp))
                        // Connects with the entered fields (a new key is trusted as on connect)
                        // and tells the outcome; one test at a time.
                        OutlinedButton(
                            enabled = valid && !busy.value,
                            onClick = {
                                busy.value = true
                                testResult.value = null
                                scope.launch {
                                    // The source is built from the fields as entered, with the
                                    // application context.
                                    val storage = createFileSource(context.applicationContext as android.app.Application, entered())
                                    // A successful connect shows the OK text, and any failure is
                                    // mapped to a user-facing error through toUiError.
                                    testResult.value = runCatching { storage.connect() }
                                        .fold({ ResourceText(R.string.connection_test_ok) }, { it.toUiError() })
                                    // An error on disconnect is ignored, so it cannot replace the
                                    // test result.
                                    runCatching { storage.disconnect() }
                                    busy.value = false
                                }
                            },
                        ) { Text(stringResource(if (busy.value) R.string.connection_testing else R.string.connection_test)) }
                        // The last result stays under the button until the next test clears it.
                        testResult.value?.let { Text(it.asString()) }
                    }
                    if (protocol.value == ConnectionProtocol.SMB) {
                        // The share field always shows supporting text: the share error if one is
                        // set, otherwise the hint. isError is passed explicitly because Field's
                        // default would mark the hint as an error.
                        Field(shareName, R.string.connection_share, form.shareNameErrorRes ?: R.string.connection_share_hint, isError = form.shareNameErrorRes != null)
                        Field(domain, R.string.connection_domain)
                    }
                    Spacer(Modifier.height(8.dp))
                    Field(remotePath, R.string.connection_remote_path)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.connection_favorite), Modifier.weight(1f))
                        // The favorite state is read only when entered builds the connection.
                        Switch(checked = favorite.value, onCheckedChange = { favorite.value = it })
                    }
                }
            },
            confirmButton = {
                TextButton(
                    enabled = valid,
                    onClick = { onConfirm(entered()) },
                    content = ButtonStyle.connect,
                )
            },
            dismissButton = { TextButton(onClick = onDismiss, content = ButtonStyle.connectLabel) },
        )
    }

    /**
     * errorRes becomes the supporting text, and by default it also sets the error state. password
     * turns on masking.
     */
    @Composable
    private fun Field(state: MutableState<String>, labelRes: Int, errorRes: Int? = null, password: Boolean = false, isError: Boolean = errorRes != null) {
        // The field is single-line and full-width, and each keystroke writes straight into the
        // given state.
        OutlinedTextField(
            value = state.value,
            onValueChange = { state.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(labelRes)) },
            supportingText = errorRes?.let { { LabelLambda(it, 1)() } },
            isError = isError,
            singleLine = true,
            visualTransformation = if (password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        )
    }

    /** Asks before deleting: the model's title and message, its delete label, and cancel. */
    @Composable
    fun deleteDialog(model: DeleteDialogModel, onDismiss: () -> Unit, onConfirm: () -> Unit) {
        // The confirm label comes from the model, while the dismiss button uses
        // ButtonStyle.deleteLabel, which shows the platform's cancel text.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(model.title.asString()) },
            text = { Text(model.message.asString()) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(model.confirmLabel.asString()) } },
            dismissButton = { TextButton(onClick = onDismiss, content = ButtonStyle.deleteLabel) },
        )
    }
}
