/*
 * Keeps the locals of ArchiveExtractor.ensureDirectories, among them two extractor references, a
 * value, a stream, an entry, a name and a path, across suspensions. invokeSuspend records the
 * resumed value, sets the sign bit of label and calls ensureDirectories again with this object.
 */
package app.archive;

import u1.ContinuationImpl;

import java.io.Serializable;

public final class ServiceContinuation extends ContinuationImpl {
    public ArchiveExtractor source;
    public Object value;
    public Serializable stream;
    public Object entry;
    public String name;
    public ArchiveExtractor target;
    public String path;
    public Object result;
    public int label;
    public final ArchiveExtractor owner;

    public ServiceContinuation(ArchiveExtractor archiveExtractor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archiveExtractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.ensureDirectories(null, null, this);
    }
}
