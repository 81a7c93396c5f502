/*
 * CoroutineContext that pairs a delegate context with a Throwable. fold, get, minusKey and plus
 * all go straight to the delegate, so none of these calls reads the Throwable.
 */
package app.flow2;

import C1.Function2;
import app.browse.adapters.CoroutineContext;
import s1.Element;
import s1.Key;

public final class ContextWithFailure implements CoroutineContext {
    public final CoroutineContext context;

    public final Throwable failure;

    public ContextWithFailure(CoroutineContext coroutineContext, Throwable th) {
        this.context = coroutineContext;
        this.failure = th;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        return context.fold(obj, operation);
    }

    @Override
    public final Element get(Key key) {
        return context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return context.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return context.plus(coroutineContext);
    }
}
