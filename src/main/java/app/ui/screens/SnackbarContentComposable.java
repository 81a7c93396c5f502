/*
 * Stores every argument of a StorageSearchScreenKt.StorageSearchContent call, namely the search
 * state, the snackbar host and eight callbacks, so the content can be composed again from a
 * Composer alone. invoke discards its integer argument, sets the lowest bit of flags before
 * passing it through updateChangedFlags, and forwards the fields in constructor order.
 */
package app.ui.screens;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.browse.StorageSearchState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SnackbarContentComposable implements Function2 {
    public final StorageSearchState state;
    public final SnackbarHostState snackbarHostState;
    public final Function1 onBack;
    /**
     * Five Function0 callbacks (onSearch, onMenu, onRefresh, onSelectAll, onDelete) sit in a row
     * here and in StorageSearchContent. A swap among them compiles and silently exchanges their
     * behaviour.
     */
    public final Function0 onSearch;
    public final Function0 onMenu;
    public final Function0 onRefresh;
    public final Function0 onSelectAll;
    public final Function0 onDelete;
    public final Function1 onTitle;
    public final Function1 onSort;
    public final int flags;

    public SnackbarContentComposable(StorageSearchState state, SnackbarHostState snackbarHostState, Function1 onBack, Function0 onSearch, Function0 onMenu, Function0 onRefresh, Function0 onSelectAll, Function0 onDelete, Function1 onTitle, Function1 onSort, int flags) {
        this.state = state;
        this.snackbarHostState = snackbarHostState;
        this.onBack = onBack;
        this.onSearch = onSearch;
        this.onMenu = onMenu;
        this.onRefresh = onRefresh;
        this.onSelectAll = onSelectAll;
        this.onDelete = onDelete;
        this.onTitle = onTitle;
        this.onSort = onSort;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        int i = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        StorageSearchScreenKt.StorageSearchContent(state, snackbarHostState, onBack, onSearch, onMenu, onRefresh, onSelectAll, onDelete, onTitle, onSort, composer, i);
        return Unit.INSTANCE;
    }
}
