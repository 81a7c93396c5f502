/*
 * Carries the set, list, Function1, RemoteStorage, name and iterator used by the static
 * ArchiveIo.listToSet between suspensions. invokeSuspend stores the value it is resumed with, sets
 * label's sign bit and calls listToSet with this continuation.
 */
package app.archive;

import app.cache.pending.RemoteStorage;
import C1.Function1;
import s1.Continuation;
import u1.ContinuationImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ListSetContinuation extends ContinuationImpl {
    public Set set;
    public List list;
    public Function1 kind;
    public RemoteStorage source;
    public String name;
    public Iterator iterator;
    public Object result;
    public int label;

    public ListSetContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ArchiveIo.listToSet(null, null, null, null, null, null, this);
    }
}
