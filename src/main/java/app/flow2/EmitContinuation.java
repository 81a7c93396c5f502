/*
 * Saves the collector and the value being emitted by SafeCollector.emit across a suspension;
 * invokeSuspend stores the result, sets label's sign bit and calls emit with this continuation.
 */
package app.flow2;

import s1.Continuation;
import u1.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public SafeCollector flowCollector;
    public Object value;
    public Object result;
    public int label;
    public final SafeCollector owner;

    public EmitContinuation(SafeCollector safeCollector, Continuation continuation) {
        super(continuation);
        this.owner = safeCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
