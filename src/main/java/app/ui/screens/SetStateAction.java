/*
 * A no-argument action that sets a captured MutableState to a boolean chosen by mode. Modes 0 and
 * 5, and any mode not listed, write true, while modes 1 through 4 write false. A caller can build
 * a matching pair of setters, such as modes 0 and 1, over one state.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetStateAction implements Function0 {
    public final int mode;
    public final MutableState state;

    public SetStateAction(MutableState state, int i) {
        this.mode = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        // Example: new SetStateAction(state, 3).invoke() leaves the state false. Mode 7 or a
        // negative mode falls to the default branch and writes true.
        switch (mode) {
            case 0:
                List emptyList = java.util.Collections.EMPTY_LIST; state.setValue(true); return unit;
            case 1:
                List items = java.util.Collections.EMPTY_LIST; state.setValue(false); return unit;
            case 2:
                state.setValue(false); return unit;
            case 3:
                state.setValue(false); return unit;
            case 4:
                state.setValue(false); return unit;
            case 5:
                state.setValue(true); return unit;
            default:
                state.setValue(true); return unit;
        }
    }
}
