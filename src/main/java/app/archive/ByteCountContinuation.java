/*
 * Keeps the locals of ArchiveExtractor.writeFile, including a running long count and a stream,
 * between suspensions. On resume, invokeSuspend stores the value, sets the sign bit of label, and
 * re-enters writeFile passing this continuation.
 */
package app.archive;

import u1.ContinuationImpl;

import java.io.Serializable;

public final class ByteCountContinuation extends ContinuationImpl {
    public ArchiveExtractor store;
    public Object key;
    public Object value;
    public Object entry;
    public Serializable stream;
    public long count;
    public Object result;
    public int label;
    public final ArchiveExtractor owner;

    public ByteCountContinuation(ArchiveExtractor archiveExtractor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveExtractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.writeFile(null, null, 0L, this);
    }
}
