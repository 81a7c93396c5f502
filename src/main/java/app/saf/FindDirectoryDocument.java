/*
 * Creates a directory document under parentId by calling SafDocumentStorage.createDocument with
 * documentId and the provider directory MIME type. create ignores the scope argument and copies
 * only the captured storage and ids; invoke then runs invokeSuspend once on that copy.
 */
package app.saf;

import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FindDirectoryDocument extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SafDocumentStorage this$0;
    public final String $parentId;
    public final String $documentId;

    public FindDirectoryDocument(SafDocumentStorage safDocumentStorage, String parentId, String documentId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$parentId = parentId;
        this.$documentId = documentId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FindDirectoryDocument(this.this$0, this.$parentId, this.$documentId, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FindDirectoryDocument) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object document;
        ResultKt.throwOnFailure(obj);
        // This call has no try/catch around it, unlike the other lambdas in this package. An
        // exception thrown by createDocument therefore propagates to the caller instead of being
        // wrapped as a failure value.
        document = SafDocumentStorage.createDocument(this.this$0, this.$parentId, this.$documentId, "vnd.android.document/directory");
        return TaskResults.boxResult(document);
    }
}
