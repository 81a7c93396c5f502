/*
 * Holds the loop state of ArchiveExtractor.cleanUp across suspensions: a FileItem, a list with its
 * iterator, a name and two int counters. When resumed, invokeSuspend keeps the value in result,
 * sets the sign bit of label and calls cleanUp with this continuation.
 */
package app.archive;

import com.zenletor.data.model.FileItem;
import u1.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

public final class FileItemListContinuation extends ContinuationImpl {
    public ArchiveExtractor source;
    public FileItem item;
    public List list;
    public Iterator iterator;
    public String name;
    public int count;
    public int index;
    public Object result;
    public int label;
    public final ArchiveExtractor owner;

    public FileItemListContinuation(ArchiveExtractor archiveExtractor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveExtractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.cleanUp(this);
    }
}
