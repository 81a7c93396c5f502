/*
 * Holds the state of one StorageViewModel.deleteFile call across a suspension. When resumed, it
 * stores the result, marks itself as resumed and re-enters deleteFile with itself, so the call
 * goes on from its saved label.
 */
package app.browse;

import com.zenletor.data.model.FileItem;

public final class FileItemContinuation extends continuations.ContinuationImpl {
    public final StorageViewModel owner;
    public Object result;
    public int label;
    public FileItem item;
    public StorageViewModel repository;

    public FileItemContinuation(StorageViewModel owner, continuations.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteFile(null, this);
    }
}
