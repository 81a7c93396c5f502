/*
 * Holds resume state for SafDocumentStorage.renameFile. It saves the resumed result, sets the sign
 * bit of label and re-enters renameFile with itself as the continuation.
 */
package app.saf;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayDeque;
import java.util.Set;

public final class ResumeJContinuation extends ContinuationImpl {
    /**
     * L$0 through L$3 are typed slots for a storage, a string, an ArrayDeque and a Set, kept
     * between resumptions; this class never writes them.
     */
    public SafDocumentStorage L$0;
    public String L$1;
    public ArrayDeque L$2;
    public Set L$3;
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeJContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Unlike its sibling continuations, this returns renameFile's result directly, without
        // checking for COROUTINE_SUSPENDED or wrapping it.
        return this.this$0.renameFile(null, null, this);
    }
}
