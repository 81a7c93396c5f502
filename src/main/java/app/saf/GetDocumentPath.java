/*
 * Returns the result of SafDocumentStorage.listChildren for a document id, or a failure value if
 * listing throws. create stores the scope argument in L$0 on a copy that carries the storage and
 * id, and invoke runs that copy's invokeSuspend in a single pass.
 */
package app.saf;

import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GetDocumentPath extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final SafDocumentStorage this$0;
    public final String $documentId;

    public GetDocumentPath(SafDocumentStorage safDocumentStorage, String documentId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$documentId = documentId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        GetDocumentPath getDocumentPath = new GetDocumentPath(this.this$0, this.$documentId, completion);
        getDocumentPath.L$0 = obj;
        return getDocumentPath;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GetDocumentPath) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SafDocumentStorage safDocumentStorage = this.this$0;
        String documentId = this.$documentId;
        Object result;
        try {
            // Whatever listChildren returns is passed through unchanged. This lambda adds no
            // filtering, sorting or caching of its own.
            result = SafDocumentStorage.listChildren(safDocumentStorage, documentId);
        } catch (Throwable e) {
            // Any Throwable from the listing, including a runtime exception, becomes a failure
            // value rather than escaping to the coroutine.
            result = ResultKt.createFailure(e);
        }
        return TaskResults.boxResult(result);
    }
}
