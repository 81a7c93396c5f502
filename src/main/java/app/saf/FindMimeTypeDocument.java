/*
 * Creates a file document under parentId through SafDocumentStorage.createDocument. Its MIME type
 * comes from a FileItem built from documentId. create copies the captured storage and ids without
 * keeping the scope argument, and invoke runs the copy once.
 */
package app.saf;

import com.zenletor.data.model.FileItem;
import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FindMimeTypeDocument extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SafDocumentStorage this$0;
    public final String $parentId;
    public final String $documentId;

    public FindMimeTypeDocument(SafDocumentStorage safDocumentStorage, String parentId, String documentId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$parentId = parentId;
        this.$documentId = documentId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FindMimeTypeDocument(this.this$0, this.$parentId, this.$documentId, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FindMimeTypeDocument) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object document;
        ResultKt.throwOnFailure(obj);
        // Only getMimeType is read from the FileItem built here, and the item is not kept
        // afterwards. As in the directory variant, this call has no try/catch, so an exception
        // from createDocument propagates directly instead of becoming a failure value.
        document = SafDocumentStorage.createDocument(this.this$0, this.$parentId, this.$documentId, new FileItem(this.$documentId, "", false, 0L, new java.util.Date(), false, null, null, com.zenletor.data.model.FileSource.SAF).getMimeType());
        return TaskResults.boxResult(document);
    }
}
