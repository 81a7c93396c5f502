/*
 * Keeps the paused state of LocalFileSystem.copyFile. When it resumes, it stores the incoming
 * result, sets the sign bit of label and calls copyFile again with itself as the continuation.
 */
package app.cache.pending;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CopyFileContinuation extends ContinuationImpl {
    public final LocalFileSystem fileOps;
    public Object result;
    public int label;

    public CopyFileContinuation(LocalFileSystem fileOps, ContinuationImpl continuation) {
        super(continuation);
        this.fileOps = fileOps;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = this.fileOps.copyFile(null, null, this);
        // A COROUTINE_SUSPENDED value is passed up as it is, and any other value comes back
        // wrapped in a Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
