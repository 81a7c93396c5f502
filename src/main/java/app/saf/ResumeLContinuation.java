/*
 * Holds resume state for SafDocumentStorage.getFileInfo. When resumed, it saves the result, sets
 * the sign bit of label and calls getFileInfo again with a null argument and itself as the
 * continuation.
 */
package app.saf;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeLContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeLContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objGetFileInfo = this.this$0.getFileInfo(null, this);
        // A suspended marker flows back unchanged so the caller also suspends; any completed value
        // is wrapped in n1.j_2 before being returned.
        return objGetFileInfo == CoroutineSingletons.COROUTINE_SUSPENDED ? objGetFileInfo : new n1.j_2(objGetFileInfo);
    }
}
