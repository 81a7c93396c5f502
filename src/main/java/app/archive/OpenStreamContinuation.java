/*
 * Keeps the ArchiveIo, RemoteStorage, name and path used by the static ArchiveIo.openStream across
 * a suspension. invokeSuspend saves the result, sets label's sign bit and re-enters openStream
 * with itself.
 */
package app.archive;

import app.cache.pending.RemoteStorage;
import s1.Continuation;
import u1.ContinuationImpl;

public final class OpenStreamContinuation extends ContinuationImpl {
    public ArchiveIo repository;
    public RemoteStorage source;
    public String name;
    public String path;
    public Object result;
    public int label;

    public OpenStreamContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ArchiveIo.openStream(null, null, null, this);
    }
}
