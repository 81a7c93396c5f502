/*
 * Saves the extractor and iterator that ArchiveEntryCache.flush is looping over when it suspends.
 * On resume invokeSuspend stores the value, sets the sign bit of label and calls flush again with
 * this continuation.
 */
package app.archive;

import u1.ContinuationImpl;

import java.util.Iterator;

public final class IteratorOwnerContinuation extends ContinuationImpl {
    public ArchiveEntryCache repository;
    public ArchiveExtractor source;
    public Iterator iterator;
    public Object result;
    public int label;
    public final ArchiveEntryCache owner;

    public IteratorOwnerContinuation(ArchiveEntryCache archiveEntryCache, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveEntryCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.flush(this);
    }
}
