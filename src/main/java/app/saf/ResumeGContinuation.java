/*
 * Holds resume state for SafDocumentStorage.moveFile. When resumed, it saves the incoming result,
 * sets the sign bit of label and calls moveFile again with null arguments and itself as the
 * continuation.
 */
package app.saf;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeGContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeGContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objMoveFile = this.this$0.moveFile(null, null, this);
        // COROUTINE_SUSPENDED is returned untouched so the caller keeps waiting, while a finished
        // value is wrapped in n1.j_2.
        return objMoveFile == CoroutineSingletons.COROUTINE_SUSPENDED ? objMoveFile : new n1.j_2(objMoveFile);
    }
}
