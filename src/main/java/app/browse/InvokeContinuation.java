/*
 * Holds the state of one StateWriter.write call across a suspension, including the SessionsFlow it
 * works on. When resumed, it re-enters write with itself instead of fresh arguments.
 */
package app.browse;

import app.flow.SessionsFlow;
import datastore.StateWriter;

public final class InvokeContinuation extends continuations.ContinuationImpl {
    public final StateWriter action;
    public Object result;
    public int label;
    public SessionsFlow state;

    public InvokeContinuation(StateWriter action, coroutines.Continuation continuation) {
        super(continuation);
        this.action = action;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.action.write(null, this);
    }
}
