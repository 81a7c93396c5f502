/*
 * Holds one MutableState and an index fixed at construction, and on invoke writes a Boolean or
 * null into that state. As a Function0 it can be handed to any no-argument callback parameter, and
 * each call repeats the same write and returns Unit.
 */
package app.ui.components;

import androidx.compose.runtime.MutableState;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one fixed state write, chosen by switching_field; each index always writes the same value.
 * Cases 1, 11-16, 19-20, 23-25 write null, so the state must accept null. Cases 10, 26 and 27 and
 * the default write through the same setter. Any index outside 0-28, negatives
 * included, falls to the default, which enables the flag. Renumbering a case changes the behaviour
 * of every caller that passes that index.
 */
public final class FlagSetterAction implements Function0 {
    /**
     * The state receives Boolean.TRUE, Boolean.FALSE or null. A reader shared by instances with
     * different indices must handle all three.
     */
    public final MutableState state;
    /**
     * Index into the switch below. Eleven indices write false (0, 2, 4, 6, 7, 9, 10, 17, 18, 22,
     * 27), six write true (3, 5, 8, 21, 26, 28), and the remaining twelve of 0 to 28 write null.
     */
    public final int switching_field;

    public FlagSetterAction(MutableState mutableState, int i) {
        this.switching_field = i;
        this.state = mutableState;
    }

    /**
     * Each call writes again, so repeated calls re-set the same value rather than toggling it.
     */
    @Override
    public final Object invoke() {
        // Many indices produce identical writes; for example, 0, 2 and 4 all set false. Two
        // instances with different indices can therefore act the same, and only the written value
        // reaches the state.
        switch (this.switching_field) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 22:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 23:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 25:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 26:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 27:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 28:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                // For example, an index of 29 or -1 reaches here and sets true, the same write as
                // index 28.
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
