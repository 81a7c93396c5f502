/*
 * Checks whether a document id resolves to a row by querying its document URI and treating a
 * cursor with at least one row as existence. As with the other suspend lambdas in this package,
 * create builds a copy that carries the storage and id, and invoke runs that copy. Errors from the
 * query are not returned as a failure; they become a plain false answer.
 */
package app.saf;

import android.database.Cursor;
import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DocumentExists extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final SafDocumentStorage this$0;
    public final String $documentId;

    public DocumentExists(SafDocumentStorage safDocumentStorage, String documentId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$documentId = documentId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        DocumentExists documentExists = new DocumentExists(this.this$0, this.$documentId, completion);
        documentExists.L$0 = obj;
        return documentExists;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DocumentExists) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SafDocumentStorage safDocumentStorage = this.this$0;
        String documentId = this.$documentId;
        Object result;
        try {
            // Only the document_id column is requested, because all that matters is whether a
            // first row exists. The provider may return null instead of a cursor.
            Cursor cursor = safDocumentStorage.contentResolver.query(SafDocumentStorage.toDocumentUri(documentId), new String[]{"document_id"}, (android.os.Bundle) null, null);
            boolean exists = false;
            // A null cursor leaves exists false, so an id the provider does not answer for reads
            // as missing.
            if (cursor != null) {
                boolean moveToFirst;
                try {
                    moveToFirst = cursor.moveToFirst();
                } catch (Throwable e) {
                    kotlin.io.CloseableKt.closeFinally(cursor, e);
                    throw e;
                }
                if (moveToFirst) {
                    exists = true;
                }
            }
            // Kotlin's closeFinally does nothing for a null receiver, so this is reached safely on
            // both the null-cursor path and the normal path.
            kotlin.io.CloseableKt.closeFinally(cursor, null);
            // Autoboxed to a Boolean so that the success and failure paths share one Object
            // result.
            result = exists;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // a failed query counts as a missing document
        return TaskResults.failureOf(result) != null ? Boolean.FALSE : result;
    }
}
