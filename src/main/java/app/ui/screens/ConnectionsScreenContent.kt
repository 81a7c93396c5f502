package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.browse.BrowserViewModel
import com.zenletor.R
import com.zenletor.data.model.RemoteConnection

/** The saved connections, favourites first; a tap connects, the icons edit or delete. */
@Composable
internal fun ConnectionsScreenContent(
    padding: PaddingValues,
    connections: List<RemoteConnection>,
    viewModel: BrowserViewModel,
    onConnected: () -> Unit,
    onEdit: (RemoteConnection) -> Unit,
    onDelete: (RemoteConnection) -> Unit,
) {
    if (connections.isEmpty()) {
        Box(Modifier.fillMaxSize().padding(padding)) {
            Text(stringResource(R.string.connections_empty), Modifier.align(Alignment.Center))
        }
        return
    }
    LazyColumn(
        Modifier.fillMaxSize().padding(padding).testTag("connections-list"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(connections.sortedByDescending { it.isFavorite }, key = { it.id }) { connection ->
            ConnectionsScreenComponents.ConnectionCard(
                connection,
                onClick = { ConnectOnClick(viewModel, connection, onConnected)() },
                onEdit = { onEdit(connection) },
                onDelete = { onDelete(connection) },
            )
        }
    }
}
