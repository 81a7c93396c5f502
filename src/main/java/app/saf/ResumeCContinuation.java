/*
 * Holds resume state for SafDocumentStorage.copyFile. When resumed, it stores the result, sets the
 * sign bit of label and re-enters copyFile with null arguments and itself as the continuation.
 */
package app.saf;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeCContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeCContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The suspended marker is passed through unchanged; any other return value is wrapped in
        // n1.j_2 before reaching the caller.
        Object objCopyFile = this.this$0.copyFile(null, null, this);
        return objCopyFile == CoroutineSingletons.COROUTINE_SUSPENDED ? objCopyFile : new n1.j_2(objCopyFile);
    }
}
