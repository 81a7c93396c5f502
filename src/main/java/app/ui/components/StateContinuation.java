/*
 * Continuation for the suspend function AppHelpers.refreshHostKeys. The three MutableState fields
 * and label keep its progress across a suspension, and result receives the value it resumed with.
 */
package app.ui.components;

import androidx.compose.runtime.MutableState;

import app.compat.AppHelpers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public MutableState fileState;
    public MutableState pendingState;
    public MutableState errorState;
    public Object result;
    public int label;

    public StateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        // Re-enters refreshHostKeys with this continuation as the last argument and returns
        // whatever it returns, including a further suspension.
        return AppHelpers.refreshHostKeys(null, null, null, null, 0, null, false, this);
    }
}
