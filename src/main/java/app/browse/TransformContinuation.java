/*
 * Holds the state of a BrowserViewModel.processTrashEntries call across suspensions: the
 * transform, the entries, the results gathered so far and an iterator. Each resume re-enters
 * processTrashEntries with this object, so work goes on where it stopped.
 */
package app.browse;

import java.util.Iterator;
import java.util.List;

public final class TransformContinuation extends continuations.ContinuationImpl {
    public final BrowserViewModel owner;
    public functions.Function2 transform;
    public List entries;
    public Object result;
    public int label;
    public List results;
    public Iterator iterator;

    public TransformContinuation(BrowserViewModel owner, continuations.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return BrowserViewModel.processTrashEntries(this.owner, null, null, this);
    }
}
