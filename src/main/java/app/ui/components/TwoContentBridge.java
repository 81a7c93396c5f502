/*
 * Re-runs one of two composables that each take two no-argument callbacks. switching_field 0 shows
 * the translation notice and any other value the permission screen, with action and secondAction
 * passed in that order.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.screens.PermissionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TwoContentBridge implements Function2 {
    public final Function0 action;
    public final Function0 secondAction;
    public final int changeFlags;
    public final int switching_field;

    public TwoContentBridge(Function0 action, Function0 action2, int i, int i2) {
        this.switching_field = i2;
        this.action = action;
        this.secondAction = action2;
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
                TranslationContributionKt.TranslationNotice(this.action, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                break;
            default:
                final int i3 = this.changeFlags;
                PermissionScreenKt.PermissionScreen(this.action, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(i3 | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
