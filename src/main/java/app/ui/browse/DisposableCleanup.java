/*
 * Disposal handler where kind picks one of three cleanups over untyped owner, listener and
 * resource objects, each cast to the type that case expects.
 */
package app.ui.browse;

import app.ftp.cache.BackStackEntry;
import app.lifecycle.LifecycleObserverHandle;
import app.browse.FileScanViewModel;
import app.browse.StorageViewModel;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.snapshots.SnapshotStateList;

public final class DisposableCleanup implements DisposableEffectResult {

    public final int kind;
    public final Object owner;
    public final Object listener;
    public final Object resource;

    public DisposableCleanup(Object owner, Object listener, Object resource, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void dispose() {
        switch (kind) {
            // Kind 0: the navigator forgets the entry, and the entry is also removed from the
            // SnapshotStateList passed as resource.
            case 0 -> {
                ItemNavigator nav = (ItemNavigator) owner;
                BackStackEntry entry = (BackStackEntry) listener;
                nav.getEntries().forget(entry);
                ((SnapshotStateList) resource).remove(entry);
            }
            // Kind 1 passes the observer handle to c on the owner's lifecycle and then cancels the
            // FileScanViewModel scan.
            case 1 -> {
                ((androidx.lifecycle.u_2) owner)
                        .getLifecycle().c((LifecycleObserverHandle) listener);
                ((FileScanViewModel) resource).cancelScan();
            }
            // Any other kind makes the same lifecycle call but cancels a StorageViewModel scan
            // instead.
            default -> {
                ((androidx.lifecycle.u_2) owner)
                        .getLifecycle().c((LifecycleObserverHandle) listener);
                ((StorageViewModel) resource).cancelScan();
            }
        }
    }
}
