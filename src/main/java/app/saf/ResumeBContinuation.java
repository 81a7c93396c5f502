/*
 * Holds resume state for SafDocumentStorage.exists. When resumed, it records the incoming result,
 * sets the sign bit of label and calls exists again with itself as the continuation. A suspended
 * answer is passed through, and any other answer is wrapped in n1.j_2.
 */
package app.saf;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeBContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeBContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing Integer.MIN_VALUE sets only the sign bit and leaves the lower 31 bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        Object objExists = this.this$0.exists(null, this);
        // The COROUTINE_SUSPENDED marker must be returned unchanged so the caller also suspends
        // instead of treating it as a value.
        return objExists == CoroutineSingletons.COROUTINE_SUSPENDED ? objExists : new n1.j_2(objExists);
    }
}
