/*
 * Holds the cache reference that ArchiveEntryCache.evictAll keeps across a suspension;
 * invokeSuspend saves the value, sets the sign bit of label and re-enters evictAll with itself.
 */
package app.archive;

import u1.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public ArchiveEntryCache cache;
    public Object result;
    public int label;
    public final ArchiveEntryCache owner;

    public ResultContinuation(ArchiveEntryCache archiveEntryCache, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveEntryCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.evictAll(this);
    }
}
