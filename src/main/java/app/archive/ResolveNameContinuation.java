/*
 * Saves the name, ArchiveIo and RemoteStorage that ArchiveIo.resolveName holds over a suspension.
 * On resume the value goes to result, label gets its sign bit set, and resolveName is called again
 * with this continuation.
 */
package app.archive;

import app.cache.pending.RemoteStorage;
import u1.ContinuationImpl;

public final class ResolveNameContinuation extends ContinuationImpl {
    public String name;
    public ArchiveIo repository;
    public RemoteStorage source;
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public ResolveNameContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveName(null, null, null, this);
    }
}
