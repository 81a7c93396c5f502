/*
 * Lays out one saved connection as a card row. The row holds a protocol icon, then a text column
 * with the name, a protocol/host/port line and an optional username, then edit and delete buttons.
 * The class only holds the connection and the two click callbacks. Content is an extension on
 * ColumnScope, so callers invoke it from inside a Column's content.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R
import com.zenletor.data.model.RemoteConnection

class ConnectionCardContent(
    private val connection: RemoteConnection,
    private val editButtonContent: () -> Unit,
    private val deleteButtonContent: () -> Unit
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The protocol chooses the icon, and it has no content description, so screen readers
            // rely on the texts beside it.
            Icon(
                imageVector = ConnectionsScreenComponents.protocolIcon(connection.protocol),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(16.dp))
            // Weight 1 gives the text column all the width left after the icon, the spacer and the
            // two buttons, which pushes the buttons to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = connection.name,
                    style = MaterialTheme.typography.titleMedium
                )
                val displayNameRes = connection.protocol.displayNameRes
                // The arguments for connection_info_fmt are the localized protocol name, the host
                // and the port. The spread passes them as the format's varargs, so they fill
                // positions 1 to 3 in that order.
                val os = arrayOf<Any>(stringResource(displayNameRes), connection.host, connection.port)
                Text(
                    text = stringResource(
                        R.string.connection_info_fmt,
                        *os
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                // The username line is left out entirely when it is empty, so the card then shows
                // only two text lines.
                if (connection.username.isNotEmpty()) {
                    Text(
                        text = connection.username,
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // Both button descriptions include the connection name, so a screen reader can tell
            // one card's buttons from another's.
            IconButton(onClick = editButtonContent) {
                Icon(Icons.Filled.Edit, stringResource(R.string.cd_edit_client, connection.name), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            IconButton(onClick = deleteButtonContent) {
                Icon(Icons.Filled.Delete, stringResource(R.string.cd_delete_client, connection.name), tint = MaterialTheme.colorScheme.error)
            }
        }
    }
}
