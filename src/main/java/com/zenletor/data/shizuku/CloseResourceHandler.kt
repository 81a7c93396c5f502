/*
 * Closes the session passed to a resume that lost to cancellation; the cause and context are
 * ignored.
 */
package com.zenletor.data.shizuku

import kotlin.coroutines.CoroutineContext

internal object CloseResourceHandler : (Throwable, ShizukuSession, CoroutineContext) -> Unit {
    override fun invoke(cause: Throwable, session: ShizukuSession, context: CoroutineContext) {
        session.close()
    }
}
