/*
 * Holds resume state for SafDocumentStorage.listDirectory. When resumed, it records the incoming
 * result, sets the sign bit of label and calls listDirectory again with a null argument and itself
 * as the continuation.
 */
package app.saf;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeUpperGContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeUpperGContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objListDirectory = this.this$0.listDirectory(null, this);
        // Returning COROUTINE_SUSPENDED unchanged keeps the caller suspended; a finished listing
        // result is wrapped in n1.j_2 before it is handed back.
        return objListDirectory == CoroutineSingletons.COROUTINE_SUSPENDED ? objListDirectory : new n1.j_2(objListDirectory);
    }
}
