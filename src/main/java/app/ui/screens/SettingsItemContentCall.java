/*
 * Replays an appNavigation call with the view model, enabled flag, callbacks, title, colour and
 * list captured at construction, as a function of a Composer and an int. invoke ignores the int it
 * receives. Instead it forwards the stored changed flags with the lowest bit set, so the replayed
 * call recomposes rather than skipping.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.browse.BrowserViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsItemContentCall implements Function2 {
    public final BrowserViewModel viewModel;
    public final boolean enabled;
    public final Function0 onClick;
    public final String title;
    /**
     * Packed colour value carried as a long and forwarded unchanged.
     */
    public final long titleColor;
    public final Function0 onTrailingClick;
    public final List items;
    public final Function0 onDismiss;
    public final int changedFlags;

    public SettingsItemContentCall(BrowserViewModel viewModel, boolean enabled, Function0 onClick, String title, long titleColor, Function0 onTrailingClick, List items, Function0 onDismiss, int changedFlags) {
        this.viewModel = viewModel;
        this.enabled = enabled;
        this.onClick = onClick;
        this.title = title;
        this.titleColor = titleColor;
        this.onTrailingClick = onTrailingClick;
        this.items = items;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // For stored flags 6, the value given to updateChangedFlags is 7.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AppNavigationKt.appNavigation(this.viewModel, this.enabled, this.onClick, this.title, this.titleColor, this.onTrailingClick, this.items, this.onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
