/*
 * Resumes ArchiveIo.wrapOtherResult after a suspension and, unless that call suspends again, wraps
 * what it returns in a Result before passing it on.
 */
package app.archive;

import n1.Result;
import t1.CoroutineSingletons;
import u1.ContinuationImpl;

public final class WrapOtherResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public WrapOtherResultContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        obj = this.owner.wrapOtherResult(null, null, null, null, null, this);
        // COROUTINE_SUSPENDED is returned unwrapped so the caller still sees the suspension
        // marker.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : new Result(obj);
    }
}
