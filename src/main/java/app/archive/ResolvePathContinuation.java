/*
 * Keeps the name, ArchiveIo and RemoteStorage for ArchiveIo.resolvePath while it is suspended;
 * invokeSuspend stores the resumed value, sets label's sign bit and hands this object back to
 * resolvePath.
 */
package app.archive;

import app.cache.pending.RemoteStorage;
import u1.ContinuationImpl;

public final class ResolvePathContinuation extends ContinuationImpl {
    public String name;
    public ArchiveIo repository;
    public RemoteStorage source;
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public ResolvePathContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolvePath(null, null, null, this);
    }
}
