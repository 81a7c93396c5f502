/*
 * Lets three composables be re-run as a function of composer and int, selected by switching_field:
 * 0 the connection dialog, 1 an active session row, anything else a theme mode row. The shared
 * value field is cast to the type each case needs (a Function1, BrowserSession or ThemeMode), so a
 * mismatched value throws ClassCastException.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.browse.BrowserSession;
import app.theme.ThemeMode;
import app.ui.screens.HomeScreenKt;
import app.ui.screens.ToolbarBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogBridge implements Function2 {
    public final Function0 action;
    public final int changeFlags;
    public final int switching_field;
    public final Object value;
    public final boolean flag;

    public DialogBridge(Object obj, boolean z, Function0 action, int i, int i2) {
        this.switching_field = i2;
        this.value = obj;
        this.flag = z;
        this.action = action;
        this.changeFlags = i;
    }

    /**
     * Always builds case 0, storing the callback in value so that case 0 can cast it back to
     * Function1.
     */
    public DialogBridge(boolean z, Function0 action, Function1 callback, int changeFlags) {
        this.switching_field = 0;
        this.flag = z;
        this.action = action;
        this.value = callback;
        this.changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        // The second argument is cast to Integer up front for every case, so a non-Integer fails
        // even in case 0, which never reads it.
        Integer num = (Integer) obj2;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                final boolean booleanValue = this.flag;
                final Function0 action = this.action;
                int i2 = this.changeFlags;
                // Every case sends changeFlags with the lowest bit set through updateChangedFlags.
                ConnectionHelper.ConnectionDialog(booleanValue, action, (Function1) this.value, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                break;
            case 1:
                num.intValue();
                HomeScreenKt.ActiveSessionRow((BrowserSession) this.value, this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 1));
                break;
            default:
                num.intValue();
                ToolbarBridge.ThemeModeRow((ThemeMode) this.value, this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
