/*
 * Holds the RemoteStorage and path that the static ArchiveIo.readText needs after it suspends;
 * invokeSuspend stores the resumed value, sets the sign bit of label and calls readText with this
 * object.
 */
package app.archive;

import app.cache.pending.RemoteStorage;
import s1.Continuation;
import u1.ContinuationImpl;

public final class ReadTextContinuation extends ContinuationImpl {
    public Object repository;
    public RemoteStorage source;
    public String path;
    public Object result;
    public int label;

    public ReadTextContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ArchiveIo.readText(null, null, null, this);
    }
}
