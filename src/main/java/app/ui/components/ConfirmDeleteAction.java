/*
 * Handles a delete confirmation. It hides the dialog and then hands a RefreshThumbnailCoroutine
 * holding the items, busy and result states, the repository, the path and the mode to N1.A_2.t
 * together with the stored scope. The MutableState objects are the same instances the creator
 * holds, so the task works on the caller's state and not on copies.
 */
package app.ui.components;

import androidx.compose.runtime.MutableState;

import sftp.KnownHostsRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Confirm lambda: hides the dialog and launches the follow-up coroutine.
 */
public final class ConfirmDeleteAction implements Function0 {
    public final N1.y_2 scope;
    public final MutableState visible;
    public final MutableState items;
    public final MutableState busy;
    public final KnownHostsRepository repository;
    public final String path;
    public final int mode;
    public final MutableState result;

    public ConfirmDeleteAction(int mode, N1.y_2 scope, KnownHostsRepository repository, MutableState visible, MutableState items, MutableState busy, MutableState result, String path) {
        this.scope = scope;
        this.visible = visible;
        this.items = items;
        this.busy = busy;
        this.repository = repository;
        this.path = path;
        this.mode = mode;
        this.result = result;
    }

    @Override
    public Object invoke() {
        // The visible flag is cleared before the task is handed off, so the dialog closes whether
        // or not the task has begun.
        visible.setValue(Boolean.FALSE);
        int mode = this.mode;
        MutableState result = this.result;
        MutableState items = this.items;
        MutableState busy = this.busy;
        // A new task is built on every invoke, so confirming twice produces two separate tasks on
        // the same shared states.
        RefreshThumbnailCoroutine task2 = new RefreshThumbnailCoroutine(items, busy, repository, path, mode, result, null);
        N1.A_2.t(scope, null, null, task2, 3);
        return Unit.INSTANCE;
    }
}
