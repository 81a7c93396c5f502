/*
 * Re-enters ArchiveIo.wrapResult with this continuation after storing the resumed value and
 * setting label's sign bit, then wraps any non-suspended return in a Result.
 */
package app.archive;

import n1.Result;
import t1.CoroutineSingletons;
import u1.ContinuationImpl;

public final class WrapResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public WrapResultContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        obj = this.owner.wrapResult(null, null, null, null, null, this);
        // The suspension marker must stay unwrapped, or the caller would take it for a finished
        // value.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : new Result(obj);
    }
}
