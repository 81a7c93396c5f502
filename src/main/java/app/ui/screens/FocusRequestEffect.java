/*
 * Coroutine body that requests focus on a FocusRequester when a condition object was supplied. It
 * takes the two-argument suspend-lambda form: invoke builds a fresh copy through create and runs
 * its body at once. The body never suspends.
 */
package app.ui.screens;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import app.compat.AppHelpers;

public final class FocusRequestEffect extends SuspendLambda implements ComposeLambdas.ItemCallback {
    /**
     * Only checked for null here; the body never calls it.
     */
    public final ComposeLambdas.ComposeFunction0 $condition;
    public final FocusRequester $focusRequester;

    public FocusRequestEffect(ComposeLambdas.ComposeFunction0 condition, FocusRequester focusRequester, Continuation continuation) {
        // Arity 2 matches the scope-and-continuation call made in invoke.
        super(2, continuation);
        this.$condition = condition;
        this.$focusRequester = focusRequester;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each run gets a new instance bound to the given continuation, carrying over the same
        // condition and requester.
        return new FocusRequestEffect(this.$condition, this.$focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((FocusRequestEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result goes through AppHelpers.throwOnFailure before focus is touched.
        AppHelpers.throwOnFailure(result);
        // A null condition skips the focus request; any non-null condition requests it.
        if (this.$condition != null) {
            this.$focusRequester.requestFocus();
        }
        return Unit.INSTANCE;
    }
}
