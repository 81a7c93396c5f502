/*
 * Renames a document through DocumentsContract.renameDocument and reads the renamed document back
 * as a FileItem. Any cached string for the old id is then carried over to the new item's path in
 * the storage's shared cache map. create copies the storage, id and new name into a fresh
 * instance, and invoke runs it once. Every error, including a null rename result, is returned as a
 * failure value.
 */
package app.saf;

import android.net.Uri;
import android.provider.DocumentsContract;
import com.zenletor.data.model.FileItem;
import app.cache.pending.TaskResults;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Map;

public final class RenameDocument extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final SafDocumentStorage this$0;
    public final String $documentId;
    public final String $newName;

    public RenameDocument(SafDocumentStorage safDocumentStorage, String documentId, String newName, Continuation continuation) {
        super(2, continuation);
        this.this$0 = safDocumentStorage;
        this.$documentId = documentId;
        this.$newName = newName;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        String documentId = this.$documentId;
        String newName = this.$newName;
        RenameDocument renameDocument = new RenameDocument(this.this$0, documentId, newName, completion);
        renameDocument.L$0 = obj;
        return renameDocument;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RenameDocument) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SafDocumentStorage safDocumentStorage = this.this$0;
        String documentId = this.$documentId;
        String newName = this.$newName;
        Object result;
        try {
            // Read before the rename so the value is taken while it is still keyed by the old id.
            String cachedValue = safDocumentStorage.cache.get(documentId);
            // The provider may hand back a different URI for the renamed document. That returned
            // URI, not the old id, is used from here on.
            Uri uri = DocumentsContract.renameDocument(safDocumentStorage.contentResolver, SafDocumentStorage.toDocumentUri(documentId), newName);
            if (uri == null) {
                // A null URI means the provider did not rename the document; throwing sends this
                // case to the failure branch.
                throw new IllegalStateException("Unable to rename document");
            }
            // Metadata is read from the new URI so the returned item reflects the name after the
            // rename.
            FileItem fileItem = safDocumentStorage.readFileItem(uri);
            result = fileItem;
            Map<String, String> cache = safDocumentStorage.cache;
            // move the cached entry from the old id to the renamed item's path
            cache.remove(documentId);
            // The old key is always removed, but a value is re-added only if one existed. For
            // example, a cache of {"a": "x"} with the renamed item's path "p" becomes {"p": "x"};
            // with no entry for "a", the cache gains no key.
            if (cachedValue != null) {
                cache.put(fileItem.getPath(), cachedValue);
            }
        } catch (Throwable e) {
            // If readFileItem throws after the provider has renamed the document, the failure is
            // reported here and the cache is left unchanged.
            result = ResultKt.createFailure(e);
        }
        return TaskResults.boxResult(result);
    }
}
