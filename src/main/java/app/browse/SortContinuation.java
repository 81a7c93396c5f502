/*
 * Holds the state of a StorageViewModel.refreshFiles call across a suspension, including the sort,
 * query and view model it uses. When resumed, it calls refreshFiles again with itself so the call
 * goes on.
 */
package app.browse;

import app.index.CategoryIndexState;
import com.zenletor.data.model.CategorySort;

public final class SortContinuation extends continuations.ContinuationImpl {
    public final StorageViewModel owner;
    public CategorySort sort;
    public CategoryIndexState query;
    public Object result;
    public int label;
    public StorageViewModel repository;

    public SortContinuation(StorageViewModel owner, continuations.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return StorageViewModel.refreshFiles(this.owner, null, this);
    }
}
