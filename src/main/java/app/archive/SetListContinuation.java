/*
 * Carries the RemoteStorage, Function1, list, set and iterator of the static ArchiveIo.setList
 * between suspensions. When resumed, invokeSuspend saves the value, sets label's sign bit and
 * calls setList with this continuation.
 */
package app.archive;

import app.cache.pending.RemoteStorage;
import C1.Function1;
import s1.Continuation;
import u1.ContinuationImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SetListContinuation extends ContinuationImpl {
    public RemoteStorage source;
    public Function1 kind;
    public List list;
    public Set set;
    public Iterator iterator;
    public Object result;
    public int label;

    public SetListContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ArchiveIo.setList(null, null, null, this);
    }
}
