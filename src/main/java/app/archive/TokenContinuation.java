/*
 * Keeps the token, cache and EntryHandle that ArchiveEntryCache.removeEntry holds across a
 * suspension; invokeSuspend saves the resumed value, sets label's sign bit and calls removeEntry
 * again with this continuation.
 */
package app.archive;

import u1.ContinuationImpl;

public final class TokenContinuation extends ContinuationImpl {
    public ArchiveEntryCache entry;
    public String token;
    public EntryHandle handle;
    public Object result;
    public int label;
    public final ArchiveEntryCache owner;

    public TokenContinuation(ArchiveEntryCache archiveEntryCache, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveEntryCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.removeEntry(null, this);
    }
}
