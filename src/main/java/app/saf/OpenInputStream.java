/*
 * Opens an input stream on a document's URI through the storage's ContentResolver. It returns the
 * stream, or a failure value when opening throws or yields nothing. create builds a copy that
 * carries the storage and id and stores the scope in L$0, and invoke runs that copy once.
 */
package app.saf;

import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OpenInputStream extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final SafDocumentStorage this$0;
    public final String $documentId;

    public OpenInputStream(SafDocumentStorage safDocumentStorage, String documentId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$documentId = documentId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        OpenInputStream openInputStream = new OpenInputStream(this.this$0, this.$documentId, completion);
        openInputStream.L$0 = obj;
        return openInputStream;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((OpenInputStream) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SafDocumentStorage safDocumentStorage = this.this$0;
        String documentId = this.$documentId;
        Object result;
        try {
            // ContentResolver.openInputStream can return null instead of throwing, so the result
            // is checked before it is treated as a stream.
            result = safDocumentStorage.contentResolver.openInputStream(SafDocumentStorage.toDocumentUri(documentId));
            if (result == null) {
                // Throwing here routes a null stream into the catch below, so callers see a
                // failure rather than a null success.
                throw new IllegalArgumentException("Unable to open input stream");
            }
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // The open stream leaves this method unclosed, so the receiver of the result is
        // responsible for closing it.
        return TaskResults.boxResult(result);
    }
}
