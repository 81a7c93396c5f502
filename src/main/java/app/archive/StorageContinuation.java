/*
 * Saves a value and the extractor that ArchiveExtractor.ensureRootFolder holds while suspended;
 * invokeSuspend stores the resumed value, sets label's sign bit and re-enters ensureRootFolder
 * with this object.
 */
package app.archive;

import u1.ContinuationImpl;

public final class StorageContinuation extends ContinuationImpl {
    public Object value;
    public ArchiveExtractor store;
    public Object result;
    public int label;
    public final ArchiveExtractor owner;

    public StorageContinuation(ArchiveExtractor archiveExtractor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveExtractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.ensureRootFolder(this);
    }
}
