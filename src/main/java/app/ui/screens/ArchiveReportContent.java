/*
 * Replays one of two browse composables with arguments captured when it was built, as a function
 * of a Composer and an int. The constructor stores the list, query, locations model, callbacks and
 * a content function along with the caller's changed flags. invoke picks the composable by variant
 * and forwards every stored value plus the current Composer. The content field is typed only as
 * Function, so the variant must match its real shape: 0 needs a Function0, and any other value
 * needs a Function1.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ArchiveReportContent implements Function2 {
    public final int variant;
    public final List items;
    public final String query;
    public final BrowserLocationsModel locations;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    public final Function1 onSelectAll;
    public final Function1 onRefresh;
    public final Function0 onAction;
    /**
     * Held as the plain Function supertype because the two variants cast it to different arities;
     * a mismatch fails with ClassCastException inside invoke.
     */
    public final Function content;
    public final int changedFlags;

    public ArchiveReportContent(List items, String query, BrowserLocationsModel locations, Function1 onItemClick, Function1 onItemLongClick, Function1 onSelectAll, Function1 onRefresh, Function0 onAction, Function content, int changedFlags, int variant) {
        this.variant = variant;
        this.items = items;
        this.query = query;
        this.locations = locations;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onSelectAll = onSelectAll;
        this.onRefresh = onRefresh;
        this.onAction = onAction;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The variant decides which screen is recomposed and how the content callback is typed
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // OR with 1 sets the force bit so the replayed call is not skipped: for stored
                // flags 0b100 the value handed to updateChangedFlags is 0b101. The int arriving in
                // p2 is read but not forwarded.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BrowseActions.browseFiles(this.items, this.query, this.locations, this.onItemClick, this.onItemLongClick, this.onSelectAll, this.onRefresh, this.onAction, (Function0) this.content, composer, changed);
                return Unit.INSTANCE;
            }
            // Every variant other than 0, not only 1, lands here and casts content to Function1.
            default: {
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BrowseActions.browseLocations(this.items, this.query, this.locations, this.onItemClick, this.onItemLongClick, this.onSelectAll, this.onRefresh, this.onAction, (Function1) this.content, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
