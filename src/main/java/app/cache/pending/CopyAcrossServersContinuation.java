/*
 * Keeps the paused state of RemoteConnection2.copyAcrossServers, so that the copy can stop and
 * carry on later. When it resumes, it stores the incoming result and calls the function again with
 * itself as the continuation.
 */
package app.cache.pending;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CopyAcrossServersContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteConnection2 storage;

    public CopyAcrossServersContinuation(RemoteConnection2 storage, ContinuationImpl continuation) {
        super(continuation);
        this.storage = storage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORs in the sign bit, so label turns negative while its lower bits stay as they were.
        this.label |= Integer.MIN_VALUE;
        Object value = RemoteConnection2.copyAcrossServers(this.storage, null, null, this);
        // A COROUTINE_SUSPENDED value is passed up unchanged, and any other value is wrapped in a
        // Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
