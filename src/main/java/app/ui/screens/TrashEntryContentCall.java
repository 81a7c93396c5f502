/*
 * Replays TrashScreens.TrashEntryRow for one trash entry, with its selected and expanded flags and
 * action callback captured at construction. invoke forwards them with the current Composer and the
 * stored changed flags with the lowest bit set, ignoring the int argument it receives.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.zenletor.data.model.TrashEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TrashEntryContentCall implements Function2 {
    public final TrashEntry entry;
    public final boolean selected;
    public final boolean expanded;
    public final Function0 onAction;
    public final int changedFlags;

    public TrashEntryContentCall(TrashEntry entry, boolean selected, boolean expanded, Function0 onAction, int changedFlags) {
        this.entry = entry;
        this.selected = selected;
        this.expanded = expanded;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // With stored flags 0, the value passed to updateChangedFlags is 1.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TrashScreens.TrashEntryRow(this.entry, this.selected, this.expanded, this.onAction, composer, changed);
        return Unit.INSTANCE;
    }
}
