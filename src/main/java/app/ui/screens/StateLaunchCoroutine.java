/*
 * Suspend lambda of a scope and a continuation that starts a RefreshJob for the captured view
 * model and finishes at once. invoke builds a fresh instance through create, then runs
 * invokeSuspend. launch returns without waiting, so the refresh runs in the view model's own
 * scope. It is therefore cancelled with that view model rather than with the caller's scope.
 */
package app.ui.screens;

import androidx.lifecycle.ViewModelKt;

import app.browse.BrowserViewModel;
import app.browse.RefreshJob;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StateLaunchCoroutine extends SuspendLambda implements Function2 {
    public final BrowserViewModel viewModel;

    public StateLaunchCoroutine(BrowserViewModel browserViewModel, Continuation continuation) {
        // Arity 2 matches the CoroutineScope and Continuation that invoke receives.
        super(2, continuation);
        this.viewModel = browserViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StateLaunchCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StateLaunchCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure. The body never suspends, so it only sees
        // the initial Unit.
        ResultKt.throwOnFailure(result);
        BrowserViewModel viewModel = this.viewModel;
        // Starts the refresh job in the view model's scope with the default context and start mode
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshJob(viewModel, null));
        return Unit.INSTANCE;
    }
}
