/*
 * Turns one stored callback into a no-argument action. invoke picks a fixed argument by index,
 * passes it to the callback and returns Unit.INSTANCE. callback is a raw Function1, so the
 * argument type for each index (String, ConflictResponse, Boolean or ScreenTarget) is not checked
 * when the object is built. The caller must pair each index with a callback that accepts that
 * type.
 */
package app.ui.components;

import app.browse.ConflictResponse;
import app.browse.FlowEventType;
import app.ui.screens.ScreenTarget;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Calls the callback with a fixed argument chosen by index.
public final class ActionDispatcher implements Function0<Unit> {

    public final Function1 callback;
    public final int index;

    public ActionDispatcher(Function1 callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 callback = this.callback;
        // Any index outside 0 to 6, negative ones included, falls to default and passes an empty
        // string.
        switch (index) {
            case 0:
                callback.invoke("/");
                return unit;
            // Indices 1 and 2 behave the same: each passes a new replace response per click.
            case 1: {
                ConflictResponse response = new ConflictResponse(FlowEventType.REPLACE, false);
                callback.invoke(response);
                return unit;
            }
            case 2: {
                ConflictResponse response = new ConflictResponse(FlowEventType.REPLACE, false);
                callback.invoke(response);
                return unit;
            }
            case 3:
                // Indices 3 and 4 pass boxed true and false to the same callback, so one handler
                // serves both.
                callback.invoke(true);
                return unit;
            case 4:
                callback.invoke(false);
                return unit;
            case 5:
                callback.invoke(ScreenTarget.CONNECTIONS);
                return unit;
            case 6:
                callback.invoke(ScreenTarget.BOOKMARKS);
                return unit;
            default:
                callback.invoke("");
                return unit;
        }

    }
}
