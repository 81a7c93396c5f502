/*
 * Replays BrowseActions.toolbarContent with the view model, callbacks and two display flags
 * captured at construction, as a function of a Composer and an int. The incoming int is read and
 * dropped. The stored changed flags are passed instead, with the lowest bit forced on, so the
 * replayed call is not skipped.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.browse.BrowserViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToolbarContentCall implements Function2 {
    public final BrowserViewModel viewModel;
    public final Function0 onBack;
    public final boolean showHeader;
    public final Function1 onSelect;
    public final Function1 onLongPress;
    public final boolean showFooter;
    public final Function1 onRefresh;
    /**
     * Holds the flags of the call being replayed; invoke never changes the field.
     */
    public final int changedFlags;

    public ToolbarContentCall(BrowserViewModel viewModel, Function0 onBack, boolean showHeader, Function1 onSelect, Function1 onLongPress, boolean showFooter, Function1 onRefresh, int changedFlags) {
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.showHeader = showHeader;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.showFooter = showFooter;
        this.onRefresh = onRefresh;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        BrowseActions.toolbarContent(this.viewModel, this.onBack, this.showHeader, this.onSelect, this.onLongPress, this.showFooter, this.onRefresh, composer, changed);
        return Unit.INSTANCE;
    }
}
