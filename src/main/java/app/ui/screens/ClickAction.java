/*
 * Turns a one-argument callback into a no-argument click handler: on invoke it reads the session's
 * current path and passes it to the callback.
 */
package app.ui.screens;

import kotlin.Unit;
import app.browse.BrowserSession;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickAction implements Function0 {

    /**
     * Selects the switch branch; kind 0 and every other value run the same steps.
     */
    public final int kind;

    public final Function1 callback;

    public final BrowserSession session;

    public ClickAction(Function1 callback2, BrowserSession browserSession, int i) {
        this.kind = i;
        this.callback = callback2;
        this.session = browserSession;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The path is read when clicked, not when constructed, so navigation done since
                // creation is reflected.
                String path = this.session.getCurrentPath();
                this.callback.invoke(path);
                return Unit.INSTANCE;
            }
            default: {
                String path = this.session.getCurrentPath();
                this.callback.invoke(path);
                return Unit.INSTANCE;
            }
        }
    }
}
