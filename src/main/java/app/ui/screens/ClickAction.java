package app.ui.screens;

import base.Unit;
import app.browse.BrowserSession;
import functions.Action;
import functions.Callback2;

/**
 * Click handler that passes the session's path to the callback. The path is read at click time,
 * and every kind value does the same.
 */
public final class ClickAction implements Action {

    public final int kind;

    public final Callback2 callback;

    public final BrowserSession session;

    public ClickAction(Callback2 callback2, BrowserSession browserSession, int i) {
        this.kind = i;
        this.callback = callback2;
        this.session = browserSession;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String path = this.session.path;
                this.callback.invoke(path);
                return Unit.INSTANCE;
            }
            default: {
                String path = this.session.path;
                this.callback.invoke(path);
                return Unit.INSTANCE;
            }
        }
    }
}
