/*
 * Finishes a suspended Shizuku permission request when its result arrives. Results for other
 * request codes, and results that arrive after the continuation has finished, are ignored.
 * Otherwise it unregisters itself through the shared reference, then resumes normally on grant or
 * with an IOException on denial.
 */
package com.zenletor.data.shizuku

import android.content.pm.PackageManager
import kotlinx.coroutines.CancellableContinuation
import rikka.shizuku.Shizuku
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

internal class PermissionResultListener(
    private val continuation: CancellableContinuation<Unit>,
    private val listenerRef: Ref.ObjectRef<PermissionResultListener?>
) : Shizuku.OnRequestPermissionResultListener {
    override fun onRequestPermissionResult(requestCode: Int, grantResult: Int) {
        // 144 is the request code passed to Shizuku.requestPermission.
        if (requestCode != 144 || !continuation.isActive) return
        // Unregistering before resuming stops a later callback from reaching a finished
        // continuation; the caller fills the reference before registering.
        Shizuku.removeRequestPermissionResultListener(
            listenerRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
        )
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(
                IOException("Shizuku permission denied. Allow Voyager in Shizuku, then try again.")
            )
        }
    }
}
