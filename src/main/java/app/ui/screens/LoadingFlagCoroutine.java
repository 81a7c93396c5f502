/*
 * Coroutine body that clears a loading flag once the observed browse state reports it is no longer
 * loading. It never suspends: invoke builds a fresh copy bound to the given continuation and runs
 * it to completion at once.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.zenletor.data.model.BrowseState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadingFlagCoroutine extends SuspendLambda implements Function2 {
    /**
     * Read once per run; its value must be a BrowseState or the cast in invokeSuspend fails.
     */
    public final State browseState;
    /**
     * Written only with false and only when the browse state is not loading; a run never sets it
     * to true.
     */
    public final MutableState loading;

    /**
     * The 2 tells the coroutine base class this lambda takes two arguments, the scope and the
     * continuation.
     */
    public LoadingFlagCoroutine(State state, MutableState mutableState, Continuation completion) {
        super(2, completion);
        this.browseState = state;
        this.loading = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets its own instance sharing the same two state objects, so runs do not
        // share continuation state.
        return new LoadingFlagCoroutine(this.browseState, this.loading, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but not otherwise used by the body.
        LoadingFlagCoroutine loadingFlagCoroutine = (LoadingFlagCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the body directly and returns Unit; since nothing suspends, the work finishes
        // before invoke returns.
        loadingFlagCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons serviceName = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value is a failure result, its exception is rethrown here before any state
        // is touched.
        ResultKt.throwOnFailure(obj);
        // While loading is still true the flag is left as it is, so a later run has to clear it.
        if (!((BrowseState) this.browseState.getValue()).isLoading()) {
            Boolean value = Boolean.FALSE;
            this.loading.setValue(value);
        }
        return Unit.INSTANCE;
    }
}
