/*
 * Coroutine body that walks a set of back-stack entries held in Compose state and has the
 * ItemNavigator forget the ones it no longer needs. It runs the whole pass at once without
 * suspending and returns Unit; an empty set does nothing.
 */
package app.ui.browse;

import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;
import java.util.Set;

import app.browse.adapters.CoroutineScope;
import app.compat.AppHelpers;
import app.compose.ComposableFunction2;
import app.coroutines.CoroutineSingletons;
import app.coroutines.Continuation;
import app.coroutines.impl.SuspendLambda;
import app.flow.SessionsFlow;
import app.ftp.cache.BackStackEntry;
import app.result.Unit;

public final class SelectionSyncEffect extends SuspendLambda implements ComposableFunction2 {

    public final State selection;
    public final ItemNavigator viewModel;
    public final SnapshotStateList pendingList;

    public SelectionSyncEffect(State viewState, ItemNavigator viewModel, SnapshotStateList pendingList, Continuation completion) {
        super(2, completion);
        this.selection = viewState;
        this.viewModel = viewModel;
        this.pendingList = pendingList;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The incoming scope value is not stored; only the captured state, navigator and pending
        // list carry over to the copy.
        return new SelectionSyncEffect(selection, viewModel, pendingList, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // invoke runs the body directly on a fresh copy and reports Unit, whatever the body
        // returns.
        SelectionSyncEffect lambda =
                (SelectionSyncEffect) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended =
                CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(result);
        /* entries neither on the back stack nor pending disposal are released */
        for (BackStackEntry item : (Set<BackStackEntry>) selection.getValue()) {
            ItemNavigator navigator = viewModel;
            // The back stack is read again for each item, so every check uses the flow's current
            // list; for example, selection {A,B,C} with back stack [A] and pending [B] leaves only
            // C forgotten.
            if (!((List) ((SessionsFlow) navigator.getEntries().backStack.flow).getValue()).contains(item)
                    && !pendingList.contains(item)) {
                navigator.getEntries().forget(item);
            }
        }
        return Unit.INSTANCE;
    }
}
