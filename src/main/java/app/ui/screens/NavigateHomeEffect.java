/*
 * Coroutine body that sends the navigation back to the home route once the session list is empty.
 * create makes a fresh copy bound to a new continuation, and invoke runs that copy at once through
 * invokeSuspend. The body contains no suspension point, so one call completes it. It navigates
 * only when countState holds a positive number, the sessions list is empty and the current
 * back-stack entry's route is one of two path routes.
 */
package app.ui.screens;

import androidx.compose.runtime.State;

import base.Unit;
import app.browse.BrowserViewModel;
import collections.CollectionHelpers;
import collections.IterableHelpers;
import app.compat.AppHelpers;
import continuations.Continuation;
import coroutines.SuspendLambda;
import app.flow.SessionsFlow;
import functions.ComposableFunction2;
import app.ftp.cache.NavBackStackEntry;
import app.ftp.cache.NavController;
import app.browse.adapters.CoroutineScope;

import java.util.List;

public final class NavigateHomeEffect extends SuspendLambda implements ComposableFunction2 {

    public final BrowserViewModel viewModel;

    public final NavController navController;

    public final State countState;

    public NavigateHomeEffect(BrowserViewModel browserViewModel, NavController navController, State state, Continuation continuation) {
        // Arity 2: the lambda takes a coroutine scope and a continuation.
        super(2, continuation);
        this.viewModel = browserViewModel;
        this.navController = navController;
        this.countState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NavController navController = this.navController;
        State state = this.countState;
        return new NavigateHomeEffect(this.viewModel, navController, state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NavigateHomeEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Returns to "home" once there are no sessions left while a browser or duplicates route is shown.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value passed in is a failed result, before any state is read.
        AppHelpers.throwOnFailure(obj);
        // Both conditions must hold: with a count of 3 and no sessions the route is checked, while
        // a count of 0 or a non-empty list leaves navigation alone; the value is read as a Number,
        // so any numeric State works.
        if (((Number) this.countState.getValue()).longValue() > 0 && ((List) ((SessionsFlow) this.viewModel.sessions.flow).getValue()).isEmpty()) {
            Iterable iterable = (Iterable) CollectionHelpers.listOf(new String[]{"browser/{path}", "duplicates/{path}"});
            NavController navController = this.navController;
            NavBackStackEntry currentEntry = navController.getCurrentEntry();
            // The entry's route is compared against these exact strings, placeholder included;
            // when there is no current entry, null is compared instead.
            if (IterableHelpers.contains(iterable, currentEntry != null ? currentEntry.route : null)) {
                navController.navigate("home", new NavLambdas(2));
            }
        }
        return Unit.INSTANCE;
    }
}
