/*
 * A continuation that records the resumed result, flags its label and re-enters
 * AppScope.withTimeoutOrNull with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.browse.adapters

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class SuspendContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var block: ((Any?, Any?) -> Any?)? = null
    var ref: Ref.ObjectRef<*>? = null
    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label and keeps its low bits.
        this.label = this.label or Integer.MIN_VALUE
        return AppScope.withTimeoutOrNull(0L, null, this)
    }
}
