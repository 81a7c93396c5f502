/*
 * Turns a Shizuku user-service bind into a ShizukuSession for a waiting coroutine. On connect, the
 * session is built from the binder and resumed with CloseResourceHandler, which closes it if
 * cancellation wins. A disconnect before that fails the wait with an IOException.
 */
package com.zenletor.data.shizuku

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.CancellableContinuation
import rikka.shizuku.Shizuku
import java.io.IOException
import kotlin.coroutines.resumeWithException

internal class ShizukuServiceConnection(
    private val serviceArgs: Shizuku.UserServiceArgs, private val continuation: CancellableContinuation<ShizukuSession>
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val value = ShizukuSession(serviceArgs, this, FilesStub.asInterface(binder))
        if (continuation.isActive) {
            continuation.resume(value, CloseResourceHandler)
        } else {
            // No coroutine awaits the session any more, so it is closed here rather than dropped.
            value.close()
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        if (continuation.isActive) {
            continuation.resumeWithException(IOException("Shizuku disconnected while opening the session."))
        }
    }
}
