/*
 * Immutable holder pairing an int count with a kotlinx coroutines Job.
 */
package app.archive;

import kotlinx.coroutines.Job;

public final class EntryHandle {
    public final int count;
    public final Job job;

    public EntryHandle(int count, Job job) {
        this.count = count;
        this.job = job;
    }
}
