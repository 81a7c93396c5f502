/*
 * Saves a value, a Serializable stream and an extractor for the static
 * ArchiveEntryCache.writeEntry while it waits. Because writeEntry is static, invokeSuspend passes
 * the owning cache explicitly, together with this continuation, after storing the result and
 * setting label's sign bit.
 */
package app.archive;

import u1.ContinuationImpl;

import java.io.Serializable;

public final class SerializableContinuation extends ContinuationImpl {
    public Object value;
    public Serializable stream;
    public ArchiveExtractor source;
    public Object result;
    public int label;
    public final ArchiveEntryCache owner;

    public SerializableContinuation(ArchiveEntryCache archiveEntryCache, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveEntryCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ArchiveEntryCache.writeEntry(this.owner, null, null, null, this);
    }
}
