/*
 * Holds resume state for SafDocumentStorage.getFileSize. When resumed, it stores the result, sets
 * the sign bit of label and re-enters getFileSize with a null argument and itself as the
 * continuation.
 */
package app.saf;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeVContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeVContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objGetFileSize = this.this$0.getFileSize(null, this);
        // The suspended marker passes through untouched so suspension reaches the caller; any
        // other value from getFileSize is wrapped in n1.j_2.
        return objGetFileSize == CoroutineSingletons.COROUTINE_SUSPENDED ? objGetFileSize : new n1.j_2(objGetFileSize);
    }
}
