/*
 * Saves the name held by ArchiveIo.nameOf while suspended; on resume it keeps the value, sets
 * label's sign bit and passes itself back to nameOf.
 */
package app.archive;

import u1.ContinuationImpl;

public final class NameContinuation extends ContinuationImpl {
    public String name;
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public NameContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.nameOf(null, null, null, this);
    }
}
