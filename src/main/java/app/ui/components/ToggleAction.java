/*
 * Click lambda that guards or resets a shared boolean MutableState around a callback. Kind 0 calls
 * the callback only while the flag is false. All other kinds first set the flag to false and then
 * call the callback.
 */
package app.ui.components;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Lambda that checks or clears a boolean state flag, then invokes a callback.
 */
public final class ToggleAction implements Function0 {
    /**
     * Kind 0 guards the callback. Kind 1 and any other value, such as the 2 used by dialog
     * buttons, clear the flag and then call it.
     */
    public final int kind;
    public final Function0 callback;
    public final MutableState state;

    public ToggleAction(Function0 callback, MutableState state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    /**
     * Fixes kind to 1, the clear-then-call behaviour.
     */
    public ToggleAction(MutableState state, Function0 onDone) {
        this.kind = 1;
        this.state = state;
        this.callback = onDone;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // A true flag blocks the call. For example, a flag of false runs the callback,
                // while true returns without doing anything.
                if (!((Boolean) state.getValue()).booleanValue()) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // The flag is cleared before the callback runs, so the callback already sees
                // false.
                state.setValue(Boolean.FALSE);
                callback.invoke();
                return Unit.INSTANCE;
            }
            default: {
                state.setValue(Boolean.FALSE);
                callback.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
