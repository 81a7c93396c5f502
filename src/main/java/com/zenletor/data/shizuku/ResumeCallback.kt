/*
 * Adapts OkHttp's asynchronous callback to a cancellable coroutine, so a response becomes a normal
 * resume and a failure becomes an exceptional one.
 */
package com.zenletor.data.shizuku

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Resumes the continuation with the result of an OkHttp call.
internal class ResumeCallback(
    private val continuation: CancellableContinuation<Response>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // A failure on a call that was cancelled is not delivered.
        if (!call.isCanceled()) continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) = continuation.resume(response)
}
