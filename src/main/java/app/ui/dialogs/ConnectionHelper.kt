package app.ui.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.compat.asString
import app.ui.components.DeleteDialogModel
import com.zenletor.R
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection

/** Dialogs the connections and trash screens open. */
object ConnectionHelper {
    /** Confirms a permanent delete with the model's title, message and button label. */
    @JvmStatic
    @Composable
    fun deleteDialog(model: DeleteDialogModel, onDismiss: () -> Unit, onConfirm: () -> Unit) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onConfirm) { Text(model.confirmLabel.asString()) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
            title = { Text(model.title.asString()) },
            text = { Text(model.message.asString()) },
        )
    }

    /** The same dialog under the name the components' restart lambda calls. */
    @JvmStatic
    @Composable
    fun DeleteDialog(model: DeleteDialogModel, onDismiss: () -> Unit, onConfirm: () -> Unit) =
        deleteDialog(model, onDismiss, onConfirm)

    /**
     * Adds or edits a saved connection: name, protocol, host, port, TLS (FTP/WebDAV), user,
     * password, private key path (SFTP), share and domain (SMB) and the start path. The password
     * field starts empty on edit; left empty, the saved password is kept.
     */
    @JvmStatic
    @Composable
    fun ConnectionDialog(
        connection: RemoteConnection? = null,
        onDismiss: () -> Unit,
        onConfirm: (RemoteConnection) -> Unit,
    ) {
        var name by remember { mutableStateOf(connection?.name.orEmpty()) }
        var protocol by remember { mutableStateOf(connection?.protocol ?: ConnectionProtocol.SFTP) }
        var host by remember { mutableStateOf(connection?.host.orEmpty()) }
        var port by remember { mutableStateOf(connection?.port?.toString().orEmpty()) }
        var useTls by remember { mutableStateOf(connection?.useTls ?: true) }
        var username by remember { mutableStateOf(connection?.username.orEmpty()) }
        var password by remember { mutableStateOf("") }
        var privateKey by remember { mutableStateOf(connection?.privateKeyPath.orEmpty()) }
        var shareName by remember { mutableStateOf(connection?.shareName.orEmpty()) }
        var domain by remember { mutableStateOf(connection?.domain.orEmpty()) }
        var remotePath by remember { mutableStateOf(connection?.remotePath ?: "/") }
        val portValue = port.ifBlank { defaultPort(protocol).toString() }.toIntOrNull()
        val valid = name.isNotBlank() && host.isNotBlank() && portValue != null && portValue in 1..65535
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(enabled = valid, onClick = {
                    onConfirm(
                        RemoteConnection(
                            id = connection?.id ?: 0L,
                            name = name.trim(),
                            protocol = protocol,
                            host = host.trim(),
                            port = portValue ?: defaultPort(protocol),
                            useTls = useTls,
                            username = username.trim(),
                            password = password.ifEmpty { connection?.password.orEmpty() },
                            privateKeyPath = privateKey.trim().ifEmpty { null },
                            remotePath = remotePath.trim().ifEmpty { "/" },
                            shareName = shareName.trim().ifEmpty { null },
                            domain = domain.trim().ifEmpty { null },
                            lastConnected = connection?.lastConnected ?: 0L,
                            isFavorite = connection?.isFavorite ?: false,
                        ),
                    )
                }) { Text(stringResource(R.string.connection_save)) }
            },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(if (connection == null) R.string.cd_add_connection else R.string.connection_edit)) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    Row {
                        ConnectionProtocol.entries.forEach { p ->
                            FilterChip(selected = protocol == p, onClick = { protocol = p },
                                label = { Text(stringResource(p.displayNameRes)) })
                        }
                    }
                    Field(R.string.connection_name, name, "connection-name") { name = it }
                    Field(R.string.connection_host, host, "connection-host") { host = it }
                    Field(R.string.connection_port, port, "connection-port", KeyboardType.Number) { port = it }
                    Field(R.string.connection_username, username, "connection-username") { username = it }
                    OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth().testTag("connection-password"),
                        label = { Text(stringResource(R.string.connection_password)) }, singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password))
                    when (protocol) {
                        ConnectionProtocol.SFTP -> Field(R.string.connection_private_key, privateKey, "connection-key") { privateKey = it }
                        ConnectionProtocol.SMB -> {
                            Field(R.string.connection_share, shareName, "connection-share") { shareName = it }
                            Field(R.string.connection_domain, domain, "connection-domain") { domain = it }
                        }
                        else -> Row {
                            FilterChip(selected = useTls, onClick = { useTls = !useTls },
                                label = { Text(stringResource(R.string.connection_use_tls)) })
                        }
                    }
                    Field(R.string.connection_remote_path, remotePath, "connection-path") { remotePath = it }
                }
            },
        )
    }

    @Composable
    private fun Field(label: Int, value: String, tag: String, type: KeyboardType = KeyboardType.Text, onChange: (String) -> Unit) {
        OutlinedTextField(value, onChange, Modifier.fillMaxWidth().testTag(tag), label = { Text(stringResource(label)) },
            singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = type))
    }

    private fun defaultPort(protocol: ConnectionProtocol): Int = when (protocol) {
        ConnectionProtocol.SFTP -> 22
        ConnectionProtocol.FTP -> 21
        ConnectionProtocol.SMB -> 445
        ConnectionProtocol.WEBDAV -> 443
    }
}
