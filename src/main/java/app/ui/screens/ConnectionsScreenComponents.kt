/*
 * Builds the remote connections screen: a top bar with a back button, a floating button for adding
 * a connection, the connections content, and dialogs for creating, editing and deleting entries.
 * ConnectionsScreen reads connections from BrowserViewModel and keeps three pieces of local state,
 * one per dialog. The content's onEdit and onDelete callbacks set that state. Each dialog's
 * confirm calls back into the view model and then clears its own state, which is what closes it.
 * ConnectionCard and protocolIcon supply per-connection presentation.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Lan
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.browse.BrowserViewModel
import app.ui.components.ConnectionHelper
import com.zenletor.R
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection

object ConnectionsScreenComponents {

    @Composable
    fun ConnectionCard(
        connection: RemoteConnection,
        onClick: () -> Unit,
        onEdit: () -> Unit,
        onDelete: () -> Unit
    ) {
        // The whole card is the click target, so a tap anywhere outside controls that consume it
        // calls onClick.
        Card(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            // Rendering of the card body is delegated to ConnectionCardContent, which receives
            // only the edit and delete callbacks, not onClick.
            with(ConnectionCardContent(connection, onEdit, onDelete)) { Content() }
        }
    }

    /**
     * The when is used as a returned expression with no else branch, so every ConnectionProtocol
     * value needs an entry here for the code to compile.
     */
    fun protocolIcon(protocol: ConnectionProtocol): ImageVector {
        return when (protocol) {
            ConnectionProtocol.FTP -> Icons.Filled.Folder
            ConnectionProtocol.SFTP -> Icons.Filled.Terminal
            ConnectionProtocol.SMB -> Icons.Filled.Lan
            ConnectionProtocol.WEBDAV -> Icons.Filled.Storage
        }
    }

    @Composable
    fun ConnectionDeleteDialog(
        connectionName: String,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit
    ) {
        // The dialog never hides itself: Cancel and an outside tap or back press both call
        // onDismiss, and Delete calls onConfirm, so the caller must drop the state that shows it.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = onConfirm) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.delete_connection)) },
            text = { Text(stringResource(R.string.delete_connection_message, connectionName)) }
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ConnectionsScreen(
        viewModel: BrowserViewModel,
        onNavigateBack: () -> Unit,
        onConnected: () -> Unit
    ) {
        // The no-argument collectAsState reads a StateFlow's current value, so the first frame
        // already has the list and later emissions recompose the screen.
        val connections by viewModel.connections.collectAsState()
        // Plain remember keeps these flags across recomposition only; an activity recreation
        // resets them and closes any open dialog.
        var showNewDialog by remember { mutableStateOf(false) }
        var editConnection by remember { mutableStateOf<RemoteConnection?>(null) }
        var deleteConnection by remember { mutableStateOf<RemoteConnection?>(null) }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.connections)) },
                    navigationIcon = {
                        IconButton(onClick = onNavigateBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                )
            },
            floatingActionButton = {
                FloatingActionButton(onClick = { showNewDialog = true }) {
                    Icon(Icons.Filled.Add, contentDescription = null)
                }
            }
        ) { pad ->
            ConnectionsScreenContent(
                pad,
                connections,
                viewModel,
                onConnected,
                onEdit = { editConnection = it },
                onDelete = { deleteConnection = it }
            )
        }
        if (showNewDialog) {
            // A new connection is saved with null as the second argument, where editing passes the
            // connection being edited.
            ConnectionHelper.ConnectionDialog(
                onDismiss = { showNewDialog = false },
                onConfirm = { input -> viewModel.saveConnection(input, null); showNewDialog = false; Unit }
            )
        }
        // Delegated state cannot be smart-cast, so it is copied to a local to get a non-null
        // RemoteConnection for the dialog.
        val value = editConnection
        if (value != null) {
            ConnectionHelper.ConnectionDialog(
                connection = value,
                onDismiss = { editConnection = null },
                onConfirm = { input -> viewModel.saveConnection(input, editConnection); editConnection = null; Unit }
            )
        }
        // Captured as a local, so the confirm lambda deletes the connection that opened the dialog
        // even though the state is cleared right after.
        val connectionToDelete: RemoteConnection? = deleteConnection
        if (connectionToDelete != null) {
            ConnectionDeleteDialog(
                connectionToDelete.name,
                { deleteConnection = null },
                { viewModel.deleteConnection(connectionToDelete); deleteConnection = null }
            )
        }
    }
}
