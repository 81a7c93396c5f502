/*
 * Saves the FileItem used by ArchiveIo.fileItemResult while it waits; invokeSuspend stores the
 * value it is resumed with, sets label's sign bit and passes this object back into fileItemResult.
 */
package app.archive;

import com.zenletor.data.model.FileItem;
import u1.ContinuationImpl;

public final class FileItemResultContinuation extends ContinuationImpl {
    public FileItem item;
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public FileItemResultContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fileItemResult(null, null, null, this);
    }
}
