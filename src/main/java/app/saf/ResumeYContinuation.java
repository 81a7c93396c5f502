/*
 * Holds resume state for SafDocumentStorage.removeFile. When resumed, it records the incoming
 * result, sets the sign bit of label and calls removeFile again with a null argument and itself as
 * the continuation.
 */
package app.saf;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeYContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeYContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objRemoveFile = this.this$0.removeFile(null, this);
        // COROUTINE_SUSPENDED is returned unchanged so the caller also suspends; a completed
        // removal result is wrapped in n1.j_2 first.
        return objRemoveFile == CoroutineSingletons.COROUTINE_SUSPENDED ? objRemoveFile : new n1.j_2(objRemoveFile);
    }
}
