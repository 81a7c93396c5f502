/*
 * Keeps the extractor and TransferProgress that ArchiveExtractor.flush holds over a suspension. On
 * resume it saves the value, sets label's sign bit and calls flush with false and itself.
 */
package app.archive;

import u1.ContinuationImpl;

public final class FileSourceContinuation extends ContinuationImpl {
    public ArchiveExtractor source;
    public TransferProgress file;
    public Object result;
    public int label;
    public final ArchiveExtractor owner;

    public FileSourceContinuation(ArchiveExtractor archiveExtractor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveExtractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.flush(false, this);
    }
}
