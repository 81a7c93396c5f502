/*
 * Restart callback shared by two composables. Kinds 0 and 1 call BrowseActions.FilterChipsRow with
 * a string, a FileTypeFilter, two Function1 handlers, the multi-selection flag and a clear action.
 * Any other kind calls BrowserActionBar.ActionBar with a BrowserViewModel and Function0 handlers.
 * The fields are typed loosely so one class can hold either set of arguments, and invoke casts
 * them back according to $kind.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.browse.BrowserViewModel;

import com.zenletor.data.model.FileTypeFilter;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FilterContentWrapper implements Function2 {
    public final int $$changed;
    /**
     * Holds Function1 values for kinds 0 and 1 and Function0 values for the action-bar kind. The
     * casts in invoke depend on this match.
     */
    public final Function $callback1;
    public final Function $callback2;
    public final int $kind;
    public final boolean $multiSelection;
    public final Function0 $onClear;
    public final Object $this_SortChipsRow;
    public final Object $filter;

    /**
     * Always builds kind 2, the action-bar kind. It stores the view model in $this_SortChipsRow
     * and the extra Function0 in $filter.
     */
    public FilterContentWrapper(BrowserViewModel viewModel, Function0 $onClear, boolean $multiSelection, Function0 $filter, Function0 $callback1, Function0 $callback2, int $$changed) {
        this.$kind = 2;
        this.$this_SortChipsRow = viewModel;
        this.$onClear = $onClear;
        this.$multiSelection = $multiSelection;
        this.$filter = $filter;
        this.$callback1 = $callback1;
        this.$callback2 = $callback2;
        this.$$changed = $$changed;
    }

    /**
     * kind must be 0 or 1 here. A higher value would send a String and a FileTypeFilter into the
     * default branch, whose casts to BrowserViewModel and Function0 would throw
     * ClassCastException.
     */
    public FilterContentWrapper(String $this_SortChipsRow, FileTypeFilter $filter, Function1 $callback1, Function1 $callback2, boolean $multiSelection, Function0 $onClear, int $$changed, int kind) {
        this.$kind = kind;
        this.$this_SortChipsRow = $this_SortChipsRow;
        this.$filter = $filter;
        this.$callback1 = $callback1;
        this.$callback2 = $callback2;
        this.$multiSelection = $multiSelection;
        this.$onClear = $onClear;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.$kind) {
            case 0: {
                Composer $composer = (Composer) p1;
                ((Number) p2).intValue();
                boolean multiSelection = this.$multiSelection;
                Object obj = this.$filter;
                BrowseActions.FilterChipsRow((String) this.$this_SortChipsRow, (FileTypeFilter) obj, (Function1) this.$callback1, (Function1) this.$callback2, multiSelection, this.$onClear, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer $composer = (Composer) p1;
                ((Number) p2).intValue();
                boolean multiSelection = this.$multiSelection;
                Object obj = this.$filter;
                BrowseActions.FilterChipsRow((String) this.$this_SortChipsRow, (FileTypeFilter) obj, (Function1) this.$callback1, (Function1) this.$callback2, multiSelection, this.$onClear, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) p1;
                ((Number) p2).intValue();
                // OR-ing 1 into the saved mask sets the low bit before updateChangedFlags. The
                // re-run ActionBar call then receives the caller's flags with that bit added.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                BrowserViewModel viewModel = (BrowserViewModel) this.$this_SortChipsRow;
                Function0 callback1 = (Function0) this.$callback1;
                Function0 callback2 = (Function0) this.$callback2;
                BrowserActionBar.ActionBar(viewModel, this.$onClear, this.$multiSelection, (Function0) this.$filter, callback1, callback2, $composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
