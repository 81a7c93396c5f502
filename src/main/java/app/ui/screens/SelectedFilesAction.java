/*
 * Callback that snapshots the selected paths from the current BrowseState into a list. It then
 * copies them (kind 0) or moves them (any other kind) through the view model, passing true as the
 * second argument in both cases.
 */
package app.ui.screens;

import androidx.compose.runtime.State;

import app.browse.BrowserViewModel;

import com.zenletor.data.model.BrowseState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectedFilesAction implements Function0 {
    public final int kind;
    public final BrowserViewModel viewModel;
    public final State browseState;

    public SelectedFilesAction(BrowserViewModel vm, State browseState, int kind) {
        this.kind = kind;
        this.viewModel = vm;
        this.browseState = browseState;
    }

    @java.lang.Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // toList builds a new list at click time, so later changes to the selection do not
                // alter what the view model receives.
                List selected = kotlin.collections.CollectionsKt.toList(((BrowseState) browseState.getValue()).getSelectedPaths());
                viewModel.copyFiles(selected, true);
                return Unit.INSTANCE;
            default:
                List selected2 = kotlin.collections.CollectionsKt.toList(((BrowseState) browseState.getValue()).getSelectedPaths());
                viewModel.moveFiles(selected2, true);
                return Unit.INSTANCE;
        }
    }
}
