/*
 * Saves the File that ArchiveIo.fileOf holds while suspended; on resume invokeSuspend stores the
 * value, sets the sign bit of label and calls fileOf again with this continuation.
 */
package app.archive;

import u1.ContinuationImpl;

import java.io.File;

public final class FileContinuation extends ContinuationImpl {
    public File file;
    public Object result;
    public int label;
    public final ArchiveIo owner;

    public FileContinuation(ArchiveIo archiveIo, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveIo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fileOf(null, null, null, null, null, this);
    }
}
