/*
 * One restart lambda class that serves two composables: kind records which constructor built it,
 * and invoke casts the untyped fields back and calls LocationsPanel for kind 0 or ActionItem
 * otherwise. Each call gets the stored arguments, the new Composer and the saved changed flags
 * adjusted by updateChangedFlags.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import base.Unit;
import functions.Action;
import functions.Callback2;
import functions.ComposableFunction2;

public final class DelegatingComposable implements ComposableFunction2 {

    /**
     * Zero for the locations-panel constructor, one for the action-item one; any value other than
     * 0 goes to ActionItem.
     */
    public final int kind;

    /**
     * primary, secondary, tertiary and trailing hold different types per kind, so the casts in
     * invoke must match the constructor that set them.
     */
    public final Object primary;

    public final Object secondary;

    public final Object tertiary;

    public final Action action;

    public final Object trailing;

    public final int changedFlags;

    /**
     * Kind 0: the two callbacks go to tertiary and trailing, in that order, matching the argument
     * order LocationsPanel receives.
     */
    public DelegatingComposable(ScreenTarget screenTarget, BrowserLocationsModel browserLocationsModel, Action action, Callback2 callback2, Callback2 callback22, int i) {
        this.kind = 0;
        this.primary = screenTarget;
        this.secondary = browserLocationsModel;
        this.action = action;
        this.tertiary = callback2;
        this.trailing = callback22;
        this.changedFlags = i;
    }

    /**
     * Kind 1: icon, two strings, action and modifier, in the order ActionItem takes them.
     */
    public DelegatingComposable(ImageVector imageVector, String str, String str2, Action action, Modifier modifier, int i) {
        this.kind = 1;
        this.primary = imageVector;
        this.secondary = str;
        this.tertiary = str2;
        this.action = action;
        this.trailing = modifier;
        this.changedFlags = i;
    }

    // Re-invokes the wrapped composable when its scope restarts.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer) obj2).intValue();
                // Bit 0 is set on the saved flags before updateChangedFlags, the same adjustment
                // used in both branches.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BrowserActions.LocationsPanel((ScreenTarget) this.primary, (BrowserLocationsModel) this.secondary, this.action, (Callback2) this.tertiary, (Callback2) this.trailing, (Composer) obj, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Action action = this.action;
                Modifier modifier = (Modifier) this.trailing;
                BrowserActions.ActionItem((ImageVector) this.primary, (String) this.secondary, (String) this.tertiary, action, modifier, (Composer) obj, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
