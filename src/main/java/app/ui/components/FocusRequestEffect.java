/*
 * Runs as a coroutine body that moves focus to a requester when a pending flag is set and a
 * focused flag is clear. create copies the three captured references into a new instance bound to
 * the given continuation. invoke builds such an instance and runs its body right away.
 */
package app.ui.components;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import java.util.Set;

import app.compat.AppHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Requests focus once while a request is pending and the target is not focused yet.
public final class FocusRequestEffect extends SuspendLambda implements Function2 {
    public final FocusRequester focusRequester;
    public final MutableState requestPending;
    public final MutableState focused;

    public FocusRequestEffect(FocusRequester focusRequester, MutableState requestPending, MutableState focused, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.requestPending = requestPending;
        this.focused = focused;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState state = this.requestPending;
        MutableState state2 = this.focused;
        return new FocusRequestEffect(focusRequester, state, state2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusRequestEffect mutableState = (FocusRequestEffect) this.create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is not checked, and invoke always returns Unit.
        mutableState.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(obj);
        MutableState<Boolean> mutableState = this.requestPending;
        Set set = ProtocolSelector.protocolSet;
        // Both flags are unboxed here, so a null value in either state would throw.
        if (mutableState.getValue().booleanValue() && !((Boolean) this.focused.getValue()).booleanValue()) {
            this.focusRequester.requestFocus();
            // The flag is cleared right after the request, so a later run does nothing until the
            // flag is set again. If focus is already present, the flag is left set.
            this.requestPending.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
