/*
 * Reads a document's metadata as a FileItem by turning the id into a document URI and passing it
 * to readFileItem on the owning storage. create builds a copy that carries the storage and id, and
 * invoke runs it once. Exceptions are returned as a failure value instead of being thrown.
 */
package app.saf;

import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GetDocumentItem extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final SafDocumentStorage this$0;
    public final String $documentId;

    public GetDocumentItem(SafDocumentStorage safDocumentStorage, String documentId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$documentId = documentId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        GetDocumentItem getDocumentItem = new GetDocumentItem(this.this$0, this.$documentId, completion);
        getDocumentItem.L$0 = obj;
        return getDocumentItem;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GetDocumentItem) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SafDocumentStorage safDocumentStorage = this.this$0;
        String documentId = this.$documentId;
        Object result;
        try {
            result = safDocumentStorage.readFileItem(SafDocumentStorage.toDocumentUri(documentId));
        } catch (Throwable e) {
            // Wrapping every Throwable keeps the outcome in one value that is either a FileItem or
            // a failure.
            result = ResultKt.createFailure(e);
        }
        return TaskResults.boxResult(result);
    }
}
