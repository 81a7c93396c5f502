/*
 * Coroutine body that moves keyboard focus to a requester once the browser is ready. create copies
 * the captured values into a fresh instance bound to a new continuation, and invoke runs that
 * copy's invokeSuspend immediately. invokeSuspend switches input mode to keyboard and requests
 * focus only when enabled is true, the current BrowseState is not loading, and query is non-null.
 * It never suspends, so each run finishes within one call.
 */
package app.ui.screens;

import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.input.InputMode;
import androidx.compose.ui.input.InputModeManager;

import com.zenletor.data.model.BrowseState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestEffect2 extends SuspendLambda implements Function2 {
    public final boolean enabled;
    public final String query;
    public final InputModeManager inputModeManager;
    public final FocusRequester focusRequester;
    public final State browseState;

    public FocusRequestEffect2(boolean z, String str, InputModeManager inputModeManager, FocusRequester focusRequester, State state, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.query = str;
        this.inputModeManager = inputModeManager;
        this.focusRequester = focusRequester;
        this.browseState = state;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        FocusRequester focusRequester = this.focusRequester;
        State state = this.browseState;
        FocusRequestEffect2 artifactMarkerNode = new FocusRequestEffect2(this.enabled, this.query, this.inputModeManager, focusRequester, state, continuation);
        return artifactMarkerNode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FocusRequestEffect2 create = (FocusRequestEffect2) create((CoroutineScope) obj, (Continuation<?>) obj2);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is dropped, which is only sound because this body
        // always returns Unit and never the suspended marker.
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The loading flag is read from the State when the body runs, so a load that started after
        // construction still blocks the request. For example, enabled true with loading true does
        // nothing.
        if (this.enabled && !((BrowseState) this.browseState.getValue()).isLoading()) {
            if (this.query != null) {
                int keyboardMode = InputMode.Companion.getKeyboard_aOaMEAU();
                this.inputModeManager.requestInputMode_iuPiT84(keyboardMode);
                this.focusRequester.requestFocus();
            }
        }
        return Unit.INSTANCE;
    }
}
