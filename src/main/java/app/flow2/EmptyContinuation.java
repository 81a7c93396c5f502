/*
 * Singleton Continuation whose context is EmptyCoroutineContext and whose resumeWith discards
 * every result, success and failure alike.
 */
package app.flow2;

import s1.Continuation;
import app.browse.adapters.CoroutineContext;
import s1.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override // s1.Continuation
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override // s1.Continuation
    public final void resumeWith(Object obj) {
    }
}
