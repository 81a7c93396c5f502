/*
 * Keeps the paused state of RemoteConnection2.listFiles$default, so that a listing can stop and
 * carry on later. When it resumes, it stores the incoming result, sets the sign bit of label and
 * calls that method again with itself.
 */
package app.cache.pending;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListFilesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteConnection2 storage;

    public ListFilesContinuation(RemoteConnection2 storage, ContinuationImpl continuation) {
        super(continuation);
        this.storage = storage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = RemoteConnection2.listFiles$default(this.storage, null, this);
        // Suspension passes through, and any other value is wrapped in a Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
