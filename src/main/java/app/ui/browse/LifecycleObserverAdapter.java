/*
 * Lifecycle callback that keeps one back-stack entry in a shared snapshot list, adding it on start
 * and removing it on stop; the contains checks keep it from being added twice.
 */
package app.ui.browse;

import app.ftp.cache.BackStackEntry;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

public final class LifecycleObserverAdapter implements androidx.lifecycle.s {

    public final boolean removeOnStop;
    public final SnapshotStateList list;
    public final BackStackEntry item;

    public LifecycleObserverAdapter(BackStackEntry item, SnapshotStateList list, boolean removeOnStop) {
        this.removeOnStop = removeOnStop;
        this.list = list;
        this.item = item;
    }

    @Override
    public void onStateChanged(androidx.lifecycle.u_2 source, androidx.lifecycle.n_2 event) {
        BackStackEntry item = this.item;
        boolean removeOnStop = this.removeOnStop;
        List list = this.list;
        // With removeOnStop set, every event first re-adds the item, so it stays listed except
        // right after ON_STOP, which removes it again in the same call.
        if (removeOnStop && !list.contains(item)) {
            list.add(item);
        }
        if (event == androidx.lifecycle.n_2.ON_START && !list.contains(item)) {
            list.add(item);
        }
        if (event == androidx.lifecycle.n_2.ON_STOP) {
            list.remove(item);
        }
    }
}
