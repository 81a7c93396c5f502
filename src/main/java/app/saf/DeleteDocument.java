/*
 * Deletes one Storage Access Framework document by id and, only after the provider reports
 * success, drops that id from the owning SafDocumentStorage's shared cache map. create copies the
 * captured storage and id into a fresh instance bound to the given continuation, and invoke runs
 * that copy's invokeSuspend. Any error thrown during the delete is returned as a Kotlin failure
 * value instead of being thrown to the caller.
 */
package app.saf;

import android.provider.DocumentsContract;
import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteDocument extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final SafDocumentStorage this$0;
    public final String $documentId;

    public DeleteDocument(SafDocumentStorage safDocumentStorage, String documentId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$documentId = documentId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        DeleteDocument deleteDocument = new DeleteDocument(this.this$0, this.$documentId, completion);
        deleteDocument.L$0 = obj;
        return deleteDocument;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteDocument) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value this lambda resumed with is itself a failure; the body never
        // suspends, so it runs to completion in one pass.
        ResultKt.throwOnFailure(obj);
        SafDocumentStorage safDocumentStorage = this.this$0;
        String documentId = this.$documentId;
        Object result;
        try {
            // DocumentsContract.deleteDocument reports a refused delete by returning false;
            // turning that into an exception sends it to the failure branch below.
            if (!DocumentsContract.deleteDocument(safDocumentStorage.contentResolver, SafDocumentStorage.toDocumentUri(documentId))) {
                throw new IllegalStateException("Unable to delete document");
            }
            // Eviction happens only after a successful delete, so a failed delete leaves the
            // cached entry in place.
            safDocumentStorage.cache.remove(documentId);
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            // Catches everything, including the IllegalStateException above, so callers receive a
            // failure result rather than an exception.
            result = ResultKt.createFailure(e);
        }
        return TaskResults.boxResult(result);
    }
}
