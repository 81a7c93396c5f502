/*
 * Keeps the list held by ArchiveExtractor.extractDirectory across a suspension; invokeSuspend
 * records the resumed value, sets label's sign bit and re-enters extractDirectory with this
 * object.
 */
package app.archive;

import u1.ContinuationImpl;

import java.util.List;

public final class ListContinuation extends ContinuationImpl {
    public ArchiveExtractor source;
    public List list;
    public Object result;
    public int label;
    public final ArchiveExtractor owner;

    public ListContinuation(ArchiveExtractor archiveExtractor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveExtractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.extractDirectory(null, this);
    }
}
