/*
 * Opens a ShizukuSession in stages. First it checks that the Shizuku binder responds and that the
 * server is version 13 or newer. It then makes sure permission is held, asking for it if needed,
 * and finally binds the file user service. Each failed check ends the call with an
 * IllegalStateException carrying a user-facing message. The permission request and the bind both
 * suspend on cancellable continuations that Shizuku callbacks resume. Each one registers cleanup
 * on cancellation, so its listener or binding is removed if the caller gives up.
 */
package com.zenletor.data.shizuku

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import rikka.shizuku.Shizuku
import java.util.UUID
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

private const val SERVICE_BIND_TIMEOUT_MS = 20_000L

internal suspend fun ShizukuStartupCoroutine(context: Context): ShizukuSession {
    if (!Shizuku.pingBinder()) return error("Start Shizuku, then try again.")
    if (Shizuku.isPreV11() || Shizuku.getVersion() < 13)
        return error("Update Shizuku to version 13 or later.")
    if (Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
        // When Shizuku says a rationale should be shown, no new request is made and the call fails
        // at once.
        val denied = Shizuku.shouldShowRequestPermissionRationale()
        if (denied) return error("Shizuku permission denied. Allow Voyager in Shizuku, then try again.")
        suspendCancellableCoroutine<Unit> { continuation ->
            val listenerRef = Ref.ObjectRef<PermissionResultListener?>()
            val listener = PermissionResultListener(continuation, listenerRef)

            // The reference is filled before registration, so the listener, the cancel handler and
            // the catch below all unregister the same instance.
            listenerRef.element = listener
            Shizuku.addRequestPermissionResultListener(listener)
            continuation.invokeOnCancellation(ListenerCancelHandler(listenerRef))
            try {
                // Request code checked by PermissionResultListener.
                Shizuku.requestPermission(144)
            } catch (e: Exception) {
                Shizuku.removeRequestPermissionResultListener(
                    listenerRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
                )
                if (continuation.isActive) {
                    continuation.resumeWithException(e)
                }
            }
        }
    }
    return bindShizukuService(context)
}

private suspend fun bindShizukuService(context: Context): ShizukuSession {
    val serviceArgs = Shizuku.UserServiceArgs(ComponentName(context, ShizukuUserService::class.java))

    serviceArgs.daemon(false)
    serviceArgs.processNameSuffix("shizuku_files")
    serviceArgs.tag("voyager-files-" + UUID.randomUUID())
    serviceArgs.version(24)
    // A bind with no callback within 20 seconds is cancelled, which runs the unbind handler below.
    return withTimeout(SERVICE_BIND_TIMEOUT_MS) {
        suspendCancellableCoroutine<ShizukuSession> { continuation ->
            val connection = ShizukuServiceConnection(serviceArgs, continuation)
            continuation.invokeOnCancellation {
                runCatching { Shizuku.unbindUserService(serviceArgs, connection, true) }
            }
            try {
                Shizuku.bindUserService(serviceArgs, connection)
            } catch (e: Exception) {
                if (continuation.isActive) continuation.resumeWithException(e)
            }
        }
    }
}
