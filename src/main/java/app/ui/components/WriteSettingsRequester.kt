/*
 * Acts as a callback that runs onWriteGranted at once when the app may already change system
 * settings. Otherwise it stores the request in pendingRequest and opens the system screen for
 * granting that permission, so the caller can resume it after the user returns. If no activity can
 * show that screen, the stored request is cleared and onDismiss runs instead.
 */
package app.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import app.audio.FileSourceKind
import app.launch.IntentLauncher
import com.zenletor.data.model.FileItem

class WriteSettingsRequester(
    private val context: Context,
    private val onWriteGranted: (FileItem, FileSourceKind) -> Unit,
    private val navigator: IntentLauncher,
    private val onDismiss: () -> Unit,
    private val pendingRequest: MutableState<List<String>?>,
) : (FileItem, FileSourceKind) -> Unit {
    override fun invoke(file: FileItem, tone: FileSourceKind) {
        if (Settings.System.canWrite(context)) {
            onWriteGranted(file, tone)
        } else {
            // Remember the request so it can be resumed after the permission screen
            pendingRequest.value = arrayListOf(file.path, file.name, file.source.name, tone.name)
            // The intent targets this app's own package through a package: URI; the stored list
            // holds the path, name, source name and tone name in that order.
            try {
                navigator.launch(
                    Intent(
                        "android.settings.action.MANAGE_WRITE_SETTINGS",
                        Uri.parse("package:${context.packageName}"),
                    )
                )
            } catch (_: ActivityNotFoundException) {
                // Clearing the stored request before dismissing keeps a later resume from acting
                // on a request that never reached the settings screen.
                pendingRequest.value = null
                onDismiss()
            }
        }
    }
}
