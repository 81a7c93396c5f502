/*
 * Callback that fills a summary MutableState from a selection and sets a dialog flag. Kind 0
 * stores the first selected path of the BrowseState and hides the item dialog. Any other kind
 * sorts a set of strings read from browseState, joins them, stores the text and shows the dialog.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.zenletor.data.model.BrowseState;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectionSummaryAction implements Function0 {
    public final int kind;
    public final State browseState;
    public final MutableState summary;
    public final MutableState showDialog;

    public SelectionSummaryAction(State browseState, MutableState summary, MutableState showDialog, int kind) {
        this.kind = kind;
        this.browseState = browseState;
        this.summary = summary;
        this.showDialog = showDialog;
    }

    @java.lang.Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // first throws when no path is selected, and then neither the summary nor the
                // dialog flag changes.
                String firstSelected = (String) kotlin.collections.CollectionsKt.first(((BrowseState) browseState.getValue()).getSelectedPaths());
                summary.setValue(firstSelected);
                BrowserActions.setItemDialogVisible(showDialog, false);
                return Unit.INSTANCE;
            default:
                // In this branch the state's value is cast to a Set, not a BrowseState. Its values
                // are sorted and joined with a comma and space with no limit, so {b, a} gives "a,
                // b".
                String joined = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.sorted((Set) browseState.getValue()), ", ", "", "", -1, "...", null);
                summary.setValue(joined);
                showDialog.setValue(true);
                return Unit.INSTANCE;
        }
    }
}
