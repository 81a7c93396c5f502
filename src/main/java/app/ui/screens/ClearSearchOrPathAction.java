/*
 * Click action that first collapses an expanded state and then passes a string from the current
 * BrowseState to a selection callback. For kind 0 the string is the search query; for any other
 * kind it is the current path.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.zenletor.data.model.BrowseState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClearSearchOrPathAction implements Function0 {
    /**
     * Picks the branch in invoke. Only 0 is tested, so every other value takes the path branch.
     */
    public final int $kind;
    public final State $browseState$delegate;
    public final MutableState $expanded$delegate;
    public final Function1 $onSelected;

    public ClearSearchOrPathAction(Function1 $onSelected, MutableState $expanded$delegate, State $browseState$delegate, int kind) {
        this.$kind = kind;
        this.$onSelected = $onSelected;
        this.$expanded$delegate = $expanded$delegate;
        this.$browseState$delegate = $browseState$delegate;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                BrowserActions.setExpanded($expanded$delegate, false);
                // The state is read at click time, not at construction, so the callback gets the
                // latest query rather than the one present when the action was built.
                this.$onSelected.invoke(((BrowseState) $browseState$delegate.getValue()).getSearchQuery());
                return Unit.INSTANCE;
            default:
                BrowserActions.setExpanded($expanded$delegate, false);
                this.$onSelected.invoke(((BrowseState) $browseState$delegate.getValue()).getCurrentPath());
                return Unit.INSTANCE;
        }
    }
}
