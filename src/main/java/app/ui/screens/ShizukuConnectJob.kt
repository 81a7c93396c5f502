package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenletor.data.shizuku.ShizukuFileSystem
import com.zenletor.data.shizuku.ShizukuStartupCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Connects to Shizuku and hands the resulting file system to [onSession]. On failure the error
// message (or [fallbackMessage]) goes to [errorState]; the loading flag is cleared either way.
// The file system is closed unless the callback took it over.
internal suspend fun ShizukuConnectJob(
    context: Context,
    onSession: (ShizukuFileSystem) -> Unit,
    fallbackMessage: String,
    errorState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
) {
    // Non-null only while this function still owns the file system; the finally block closes
    // whatever is left here.
    var fileSystem: ShizukuFileSystem? = null
    try {
        // Connect runs on the main dispatcher; immediate skips a redispatch when already there.
        val session = withContext(Dispatchers.Main.immediate) {
            ShizukuStartupCoroutine(context)
        }
        fileSystem = ShizukuFileSystem(session)
        onSession(fileSystem)
        // Clearing the reference keeps the finally block from closing a file system the callback
        // now holds.
        fileSystem = null // ownership transferred to the callback
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates instead of showing as an error message.
        throw e
    } catch (e: Exception) {
        errorState.value = e.message ?: fallbackMessage
    } finally {
        fileSystem?.close()
        loadingState.value = false
    }
}

/** Starts [ShizukuConnectJob] in [scope]: the Shizuku dialog's connect (StreamCopyTask kind 2). */
internal fun launchShizukuConnect(
    scope: CoroutineScope,
    context: Context,
    onSession: (ShizukuFileSystem) -> Unit,
    fallbackMessage: String,
    errorState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
): Job = scope.launch { ShizukuConnectJob(context, onSession, fallbackMessage, errorState, loadingState) }
