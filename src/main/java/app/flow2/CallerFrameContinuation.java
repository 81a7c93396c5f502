/*
 * Continuation that forwards each resume to a wrapped completion while reporting a context of its
 * own. It also exposes that completion as its caller frame whenever the completion is a
 * CoroutineStackFrame.
 */
package app.flow2;

import s1.Continuation;
import app.browse.adapters.CoroutineContext;
import u1.CoroutineStackFrame;

public final class CallerFrameContinuation implements Continuation, CoroutineStackFrame {
    public final Continuation completion;
    public final CoroutineContext context;

    public CallerFrameContinuation(CoroutineContext coroutineContext, Continuation continuation) {
        this.completion = continuation;
        this.context = coroutineContext;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        // Returns null when the completion is not a CoroutineStackFrame, which ends the frame
        // chain here.
        Continuation continuation = this.completion;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.completion.resumeWith(obj);
    }
}
