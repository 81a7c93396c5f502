/*
 * Carries the saved state of ArchiveEntryCache.addEntry across a suspension. invokeSuspend records
 * the incoming result, sets the sign bit of label while leaving its low bits as they were, and
 * calls addEntry again with this object so it continues from the saved fields.
 */
package app.archive;

import u1.ContinuationImpl;

public final class ByteArrayContinuation extends ContinuationImpl {
    public ArchiveEntryCache repository;
    public String token;
    public String name;
    public String path;
    public byte[] bytes;
    public Object result;
    public int label;
    public final ArchiveEntryCache owner;

    public ByteArrayContinuation(ArchiveEntryCache archiveEntryCache, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveEntryCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.addEntry(null, null, null, null, this);
    }
}
