/*
 * Holds the Closeable that ArchiveIo.closeableResult works with across a suspension; invokeSuspend
 * saves the resumed value, sets label's sign bit and hands this object back to closeableResult.
 */
package app.archive;

import u1.ContinuationImpl;

import java.io.Closeable;

public final class CloseableResultContinuation extends ContinuationImpl {
    public Closeable closeable;
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public CloseableResultContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.closeableResult(null, null, null, this);
    }
}
