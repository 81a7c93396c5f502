/*
 * Reports a conflict choice to onResolve as a ConflictResponse: index 0 sends REPLACE and any
 * other index sends SKIP, each paired with the current remember flag.
 */
package app.ui.components;

import androidx.compose.runtime.MutableState;

import app.browse.ConflictResponse;
import app.browse.FlowEventType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReplaceOrSkipAction implements Function0 {
    public final int switching_field;
    public final Function1 val$onResolve;
    public final MutableState val$rememberConflict;

    public ReplaceOrSkipAction(Function1 callback, MutableState mutableState, int i) {
        this.switching_field = i;
        this.val$onResolve = callback;
        this.val$rememberConflict = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                // The flag is read and unboxed at click time, so rememberConflict must hold a
                // non-null Boolean or a NullPointerException is thrown before onResolve runs.
                this.val$onResolve.invoke(new ConflictResponse(FlowEventType.REPLACE, ((Boolean) this.val$rememberConflict.getValue()).booleanValue()));
                return Unit.INSTANCE;
            default:
                this.val$onResolve.invoke(new ConflictResponse(FlowEventType.SKIP, ((Boolean) this.val$rememberConflict.getValue()).booleanValue()));
                return Unit.INSTANCE;
        }
    }
}
