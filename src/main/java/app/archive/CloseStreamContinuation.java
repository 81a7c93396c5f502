/*
 * Saved state for the static ArchiveIo.closeStream, which is why there is no owner field.
 * invokeSuspend stores the result, sets label's sign bit and calls closeStream with this object.
 */
package app.archive;

import app.cache.pending.RemoteStorage;
import s1.Continuation;
import u1.ContinuationImpl;

public final class CloseStreamContinuation extends ContinuationImpl {
    public ArchiveIo repository;
    public RemoteStorage source;
    public String name;
    public String path;
    public Object result;
    public int label;

    public CloseStreamContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ArchiveIo.closeStream(null, null, null, this);
    }
}
