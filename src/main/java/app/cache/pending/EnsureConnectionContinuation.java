/*
 * Keeps the paused state of RemoteConnection2.ensureConnection. When it resumes, it stores the
 * incoming result, sets the sign bit of label and calls ensureConnection again with itself as the
 * continuation.
 */
package app.cache.pending;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnsureConnectionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteConnection2 storage;

    public EnsureConnectionContinuation(RemoteConnection2 storage, ContinuationImpl continuation) {
        super(continuation);
        this.storage = storage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = this.storage.ensureConnection(null, this);
        // COROUTINE_SUSPENDED is returned as it is, and anything else is wrapped in a Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
