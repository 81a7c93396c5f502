/*
 * Restart lambda for SelectionActions: it keeps the selected and enabled flags, three actions and
 * the changed flags, and invoke calls SelectionActions again with the same values and the Composer
 * it is given.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import base.Unit;
import functions.Action;
import functions.ComposableFunction2;

public final class BoundComposable implements ComposableFunction2 {

    public final boolean selected;

    public final boolean enabled;

    public final Action onPrimary;

    public final Action onSecondary;

    public final Action onTertiary;

    public final int changedFlags;

    public BoundComposable(boolean z, boolean z2, Action action, Action action2, Action action3, int i) {
        this.selected = z;
        this.enabled = z2;
        this.onPrimary = action;
        this.onSecondary = action2;
        this.onTertiary = action3;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The saved changed flags get bit 0 set and pass through updateChangedFlags before the
        // call; the integer argument from the runtime is unboxed but not otherwise used.
        BrowserActions.SelectionActions(this.selected, this.enabled, this.onPrimary, this.onSecondary, this.onTertiary, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
