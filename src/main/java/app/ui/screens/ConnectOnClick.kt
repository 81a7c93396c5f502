/*
 * Handles a tap on a connection: it stops any pending load, saves the connection, then reports the
 * connection as made.
 */
package app.ui.screens

import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel
import app.browse.RemoteConnectionSaver
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.launch

class ConnectOnClick(
    private val viewModel: BrowserViewModel,
    private val connection: RemoteConnection,
    private val onConnected: () -> Unit
) {
    operator fun invoke() {
        viewModel.cancelPendingLoad()
        viewModel.viewModelScope.launch { RemoteConnectionSaver(viewModel, connection).save() }
        // This runs without waiting for the launched save, so it can run before saving finishes.
        onConnected()
    }
}
