/*
 * Holds resume state for SafDocumentStorage.downloadFile. When resumed, it saves the incoming
 * result, sets the sign bit of label and re-enters downloadFile with null arguments and itself as
 * the continuation.
 */
package app.saf;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeNContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SafDocumentStorage this$0;

    public ResumeNContinuation(SafDocumentStorage safDocumentStorage, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = safDocumentStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objDownloadFile = this.this$0.downloadFile(null, null, this);
        // The COROUTINE_SUSPENDED marker is returned as is so suspension propagates upward; any
        // other value returned by downloadFile is wrapped in n1.j_2.
        return objDownloadFile == CoroutineSingletons.COROUTINE_SUSPENDED ? objDownloadFile : new n1.j_2(objDownloadFile);
    }
}
