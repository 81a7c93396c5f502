/*
 * Routes four browser actions through one zero-argument callback, and the int fixed at
 * construction picks the action: refresh the trash, copy or cut the current selection, or flip
 * hidden-file visibility. Each branch reads the latest BrowseState from the shared State and calls
 * the view model. Every branch except refresh then closes a menu through the same MutableState.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.browse.BrowserViewModel;
import app.browse.ShowHiddenSetter;

import com.zenletor.data.model.BrowseState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Browser screen action; the dispatcher value selects refresh, copy, cut
 * or the hidden-files toggle.
 */
public final class BrowseActionCallback implements Function0 {

    public final BrowserViewModel viewModel;
    public final State browseState;
    /**
     * The refresh branch writes true here, while the other branches pass it to the menu helpers
     * with false, so what it controls depends on the action chosen.
     */
    public final MutableState dialogVisible;
    /**
     * The values 0, 1 and 2 select refresh, copy and cut, and any other value, such as 3, falls to
     * the hidden-files toggle.
     */
    public final int propagator;

    public BrowseActionCallback(
            final BrowserViewModel viewModel,
            final State browseState,
            final MutableState dialogVisible,
            final int dispatcher
    ) {
        this.propagator = dispatcher;
        this.viewModel = viewModel;
        this.browseState = browseState;
        this.dialogVisible = dialogVisible;
    }

    @Override
    public final Object invoke() {
        BrowseState oldState;
        switch (this.propagator) {
            case 0 -> {
                // While a load is in progress, this action does nothing and simply returns Unit.
                if (!((BrowseState)this.browseState.getValue()).isLoading()) {
                    this.dialogVisible.setValue((Object) true);
                    this.viewModel.refreshTrash();
                }
                break;
            }
            case 1 -> {
                // toList builds a new list from the selected paths, so the view model gets a fixed
                // batch that later selection changes do not alter.
                final List files = kotlin.collections.CollectionsKt.toList((Iterable<?>)
                        ((BrowseState)this.browseState.getValue()).getSelectedPaths());
                // The second argument evaluates to true.
                this.viewModel.copyFiles(files, !false);
                final MutableState mutableState = this.dialogVisible;
                BrowserActions.setActionsMenuVisible(mutableState, false);
                return Unit.INSTANCE;
            }
            case 2 -> {
                final List list2 = kotlin.collections.CollectionsKt.toList(
                        ((BrowseState)this.browseState.getValue()).getSelectedPaths());
                // Cut mirrors copy, with the same snapshot of the selection and the same true
                // flag.
                this.viewModel.cutFiles(list2, true);


                final MutableState mutableState2 = this.dialogVisible;
                BrowserActions.setActionsMenuVisible(mutableState2, false);
                return Unit.INSTANCE;
            }
            default -> {
                oldState = (BrowseState)this.browseState.getValue();
                // XOR with true negates the flag, so showHidden true gives false and false gives
                // true.
                final boolean b = true ^ oldState.getShowHidden();
                final BrowserViewModel viewModel = this.viewModel;
                viewModel.setShowHidden(b);
                // This branch closes the overflow menu, whereas copy and cut close the actions
                // menu.
                BrowserActions.setOverflowMenuVisible(this.dialogVisible, false);
                return Unit.INSTANCE;
            }
        }

        return Unit.INSTANCE;
    }
}
