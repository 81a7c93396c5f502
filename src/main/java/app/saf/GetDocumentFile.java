/*
 * Resolves a document id to a stream by calling SafDocumentStorage.openOutputStream, and returns
 * that stream or a failure value if opening throws. create stores the scope argument in L$0 on a
 * fresh copy that carries the storage and id, and invoke runs that copy's invokeSuspend once
 * without suspending.
 */
package app.saf;

import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GetDocumentFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final SafDocumentStorage this$0;
    public final String $documentId;

    public GetDocumentFile(SafDocumentStorage safDocumentStorage, String documentId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$documentId = documentId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        GetDocumentFile getDocumentFile = new GetDocumentFile(this.this$0, this.$documentId, completion);
        getDocumentFile.L$0 = obj;
        return getDocumentFile;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GetDocumentFile) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if this lambda was resumed with a failure; otherwise the body runs straight
        // through.
        ResultKt.throwOnFailure(obj);
        SafDocumentStorage safDocumentStorage = this.this$0;
        String documentId = this.$documentId;
        Object result;
        try {
            // The stream is handed back without being closed here, so whoever receives the result
            // owns it and must close it.
            result = SafDocumentStorage.openOutputStream(safDocumentStorage, documentId);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return TaskResults.boxResult(result);
    }
}
