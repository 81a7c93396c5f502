/*
 * On cancellation of the permission wait, unregisters the listener held in the shared reference,
 * and throws UninitializedPropertyAccessException if the reference was never filled.
 */
package com.zenletor.data.shizuku

import rikka.shizuku.Shizuku
import kotlin.jvm.internal.Ref

internal class ListenerCancelHandler(
    private val listenerRef: Ref.ObjectRef<PermissionResultListener?>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Shizuku.removeRequestPermissionResultListener(
            listenerRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
        )
    }
}
