/*
 * Callback that writes the current selection into a MutableState. Kind 0 stores the one selected
 * path, and any other kind stores a FileActionTargets built from a list of all selected paths
 * together with true.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.zenletor.data.model.BrowseState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectionStateAction implements Function0 {
    public final int kind;
    public final State browseState;
    public final MutableState result;

    public SelectionStateAction(State browseState, MutableState result, int kind) {
        this.kind = kind;
        this.browseState = browseState;
        this.result = result;
    }

    @java.lang.Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // single throws unless exactly one path is selected. With zero or two selected
                // paths this branch fails before the state is written.
                String selectedPath = (String) kotlin.collections.CollectionsKt.single(((BrowseState) browseState.getValue()).getSelectedPaths());
                result.setValue(selectedPath);
                return Unit.INSTANCE;
            default:
                FileActionTargets fileActionTargets = new FileActionTargets(kotlin.collections.CollectionsKt.toList(((BrowseState) browseState.getValue()).getSelectedPaths()), true);
                result.setValue(fileActionTargets);
                return Unit.INSTANCE;
        }
    }
}
