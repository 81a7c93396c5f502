/*
 * Keeps the DirectoryScanner used by the static ArchiveIo.scanDirectory across a suspension;
 * invokeSuspend saves the resumed value, sets label's sign bit and re-enters scanDirectory with
 * this object.
 */
package app.archive;

import d2.DirectoryScanner;
import s1.Continuation;
import u1.ContinuationImpl;

public final class DirectoryScanContinuation extends ContinuationImpl {
    public DirectoryScanner scanner;
    public Object result;
    public int label;

    public DirectoryScanContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ArchiveIo.scanDirectory(null, null, null, null, this);
    }
}
