/*
 * Keeps the FileItem and extractor that ArchiveExtractor.createFolder needs after a suspension.
 * invokeSuspend records the resumed value, sets label's sign bit without touching its lower bits,
 * and re-enters createFolder with this object.
 */
package app.archive;

import com.zenletor.data.model.FileItem;
import u1.ContinuationImpl;

public final class FileItemContinuation extends ContinuationImpl {
    public ArchiveExtractor store;
    public FileItem item;
    public Object result;
    public int label;
    public final ArchiveExtractor owner;

    public FileItemContinuation(ArchiveExtractor archiveExtractor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveExtractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.createFolder(null, this);
    }
}
