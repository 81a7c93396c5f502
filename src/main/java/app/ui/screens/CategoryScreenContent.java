/*
 * Captures all twelve arguments of one ConnectionHelper.categoryScreen call, plus its two changed
 * masks, so the call can be replayed later with only a composer. invoke forwards the fields in
 * their original order and passes both masks through updateChangedFlags. Only the first mask gets
 * its lowest bit set, so the forced marker travels in the first mask alone.
 */
package app.ui.screens;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.zenletor.data.model.CategorySort;

import app.index.BrowseParams;
import app.index.CategoryIndexState;
import app.ui.components.ConnectionHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CategoryScreenContent implements Function2 {
    public final BrowseParams target;
    public final CategoryIndexState uiState;
    public final boolean showFab;
    public final SnackbarHostState snackbarHostState;
    public final Function0 onBack;
    public final Function0 onSort;
    public final Function0 onSelect;
    public final Function0 onAdd;
    public final C1.c_2 onItemClick;
    public final CategorySort sort;
    public final C1.c_2 onLongPress;
    public final C1.c_2 onMore;
    /**
     * First changed mask of the original call; its lowest bit is set on every replay.
     */
    public final int changedFlags;
    /**
     * Second changed mask, needed because twelve parameters do not fit in one mask; it is
     * forwarded without setting any bit.
     */
    public final int changedFlags2;

    public CategoryScreenContent(BrowseParams browseParams, CategoryIndexState categoryIndexState, boolean z, SnackbarHostState snackbarHostState, Function0 composeFunction0, Function0 composeFunction02, Function0 composeFunction03, Function0 composeFunction04, C1.c_2 actionCallback, CategorySort categorySort, C1.c_2 actionCallback2, C1.c_2 actionCallback3, int i, int i2) {
        this.target = browseParams;
        this.uiState = categoryIndexState;
        this.showFab = z;
        this.snackbarHostState = snackbarHostState;
        this.onBack = composeFunction0;
        this.onSort = composeFunction02;
        this.onSelect = composeFunction03;
        this.onAdd = composeFunction04;
        this.onItemClick = actionCallback;
        this.sort = categorySort;
        this.onLongPress = actionCallback2;
        this.onMore = actionCallback3;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The forced bit goes only into this first mask; the value given to invoke was merely
        // cast-checked and plays no part.
        int i = this.changedFlags | 1;
        // Copied as is; updateChangedFlags is still applied so both masks are adjusted the same
        // way.
        int i2 = this.changedFlags2;
        // Field order here must match categoryScreen's parameters, since each mask describes
        // parameters by position; reordering the fields would misreport which arguments changed.
        ConnectionHelper.categoryScreen(this.target, this.uiState, this.showFab, this.snackbarHostState, this.onBack, this.onSort, this.onSelect, this.onAdd, this.onItemClick, this.sort, this.onLongPress, this.onMore, composer, RecomposeScopeImplKt.updateChangedFlags(i), RecomposeScopeImplKt.updateChangedFlags(i2));
        return Unit.INSTANCE;
    }
}
