package app.common

import android.content.Intent
import com.zenletor.app.TransferService
import com.zenletor.app.VoyagerApp

/**
 * Called by the operation controller when an operation starts. Kind 1 starts the transfer service,
 * which shows the running operation in a foreground notification until the controller is idle.
 */
class EntryChannelSource(private val app: VoyagerApp, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            app.startForegroundService(Intent(app, TransferService::class.java))
        }
    }
}
