/*
 * Repeats one of two composable calls from stored arguments, picked by which constructor was used.
 * The first constructor sets kind 0 and forwards to BrowserFileRowMenu.MenuItemButton, and the
 * second sets kind 1 and forwards to BrowserActions.ScreenTargetItem. Both branches set the lowest
 * bit of flags before passing it through updateChangedFlags.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {
    public final int kind;
    /**
     * A string resource id in both forms: the preview resource for kind 0 and the title resource
     * for kind 1.
     */
    public final int resId;
    /**
     * Holds an ImageVector for kind 0 and a ScreenTarget for kind 1. invoke casts it according to
     * kind, so the two must stay matched.
     */
    public final Object payload;
    public final Function0 content;
    public final int flags;

    public IconComposable(int previewRes, ImageVector defaultIcon, Function0 resolvedIcon, int flags) {
        kind = 0;
        resId = previewRes;
        payload = defaultIcon;
        content = resolvedIcon;
        this.flags = flags;
    }

    public IconComposable(ScreenTarget target, int titleRes, Function0 icon, int flags) {
        kind = 1;
        payload = target;
        resId = titleRes;
        content = icon;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        Composer composer = (Composer) p0;
        Integer num = (Integer) p1;
        switch (kind) {
            case 0:
                num.intValue();
                int i = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ImageVector defaultIcon = (ImageVector) payload;
                Function0 resolvedIcon = this.content;
                BrowserFileRowMenu.MenuItemButton(resId, defaultIcon, resolvedIcon, composer, i);
                return Unit.INSTANCE;
            default:
                num.intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                BrowserActions.ScreenTargetItem((ScreenTarget) payload, resId, content, composer, i2);
                return Unit.INSTANCE;
        }
    }
}
