/*
 * Preserves the closeable, cursor and extractor used by ArchiveIo.withCloseable while it is
 * suspended. When resumed, the value is kept in result, label gains its sign bit, and
 * withCloseable is called again with this continuation.
 */
package app.archive;

import b2.Cursor;
import u1.ContinuationImpl;

import java.io.Closeable;

public final class CloseableContinuation extends ContinuationImpl {
    public ArchiveExtractor store;
    public Closeable closeable;
    public Cursor cursor;
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public CloseableContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.withCloseable(null, null, this);
    }
}
