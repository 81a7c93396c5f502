package app.browse

import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TestRemoteConnectionJob(
    private val controller: BrowserViewModel,
    private val connection: RemoteConnection,
) {
    suspend fun run() {
            // Save the connection on the IO dispatcher and report the outcome.
            val saveResult = runCatching {
                // runCatching catches every Throwable; a cancellation is rethrown below and any
                // other failure of the save gives the failure message.
                withContext(Dispatchers.IO) { app.cache.pending.SaveConnectionJob(controller.connectionRepository, connection).run() }
            }
            saveResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }
            if (saveResult.isSuccess) {
                // An id of 0L selects the added message; any other id selects the updated one.
                val message = if (connection.id == 0L) {
                    R.string.connection_added_scanning
                } else {
                    R.string.connection_updated_scanning
                }
                controller.showMessage(ResourceText(message))
            } else {
                controller.showMessage(ResourceText(R.string.connection_failed))
            }
    }
}
