/*
 * Re-runs one of two composables that each take a string, a no-argument callback and a
 * one-argument callback. switching_field 0 shows the archive name dialog, and any other value
 * shows a connection row.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StringContentBridge implements Function2 {
    public final Function0 arg1;
    public final Function1 arg2;
    public final int changeFlags;
    public final int switching_field;
    public final String text;

    public StringContentBridge(String str, Function0 action, Function1 callback, int i, int i2) {
        this.switching_field = i2;
        this.text = str;
        this.arg1 = action;
        this.arg2 = callback;
        this.changeFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        ((Integer) obj2).intValue();
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                final int i2 = this.changeFlags;
                AppUtils.ArchiveNameDialog(this.text, this.arg1, this.arg2, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                break;
            default:
                final int i3 = this.changeFlags;
                ConnectionHelper.ConnectionRow(this.text, this.arg1, this.arg2, composer, RecomposeScopeImplKt.updateChangedFlags(i3 | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
