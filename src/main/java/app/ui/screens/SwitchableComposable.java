/*
 * Repeats one of two composable calls from stored arguments, chosen by constructor. The session
 * constructor sets kind 1 and calls BrowserActions.SessionActionBar, and the listener constructor
 * sets kind 0 and calls CompatHelpers.browserCreateMenu. Both branches discard the integer
 * argument and set the lowest bit of flags before passing it through updateChangedFlags.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.browse.BrowserSession;
import app.compat.CompatHelpers;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchableComposable implements Function2 {
    public final int kind;
    /**
     * A BrowserSession for kind 1 and a TextChangeListener for kind 0; kind decides the cast in
     * invoke.
     */
    public final Object subject;
    public final boolean flag;
    public final Function0 content;
    /**
     * Typed as the common Function supertype because it is a Function0 for kind 1 and a Function1
     * for kind 0. invoke casts it by kind, so a mismatched pair would throw ClassCastException.
     */
    public final Function action;
    public final int flags;

    public SwitchableComposable(BrowserSession session, boolean showMove, Function0 onDismiss, Function0 onAction, int flags) {
        kind = 1;
        subject = session;
        flag = showMove;
        content = onDismiss;
        action = onAction;
        this.flags = flags;
    }

    public SwitchableComposable(boolean showImages, TextChangeListener listener, Function0 onToggleShowImages, Function1 onFilterChipClick, int flags) {
        kind = 0;
        flag = showImages;
        subject = listener;
        content = onToggleShowImages;
        action = onFilterChipClick;
        this.flags = flags;
    }

    @java.lang.Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                CompatHelpers.browserCreateMenu(flag, (TextChangeListener) subject, content, (Function1) action, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p0;
                ((Integer) p1).intValue();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                BrowserActions.SessionActionBar((BrowserSession) subject, flag, content, (Function0) action, composer2, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
