/*
 * Holds the closeable, the current ArchiveFile and the iterator that ArchiveIo.iterate walks, so
 * the loop can continue after a suspension. invokeSuspend saves the resumed value, sets label's
 * sign bit and re-enters iterate with this object.
 */
package app.archive;

import app.cache.ArchiveFile;
import u1.ContinuationImpl;

import java.io.Closeable;
import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {
    public ArchiveExtractor store;
    public Closeable closeable;
    public ArchiveFile cursor;
    public Iterator iterator;
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public IteratorContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.iterate(null, null, this);
    }
}
