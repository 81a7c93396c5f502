/*
 * A no-argument action that first sets visibleState to false and then calls startOperation on the
 * settings view model. Mode 0 passes true, and any other mode passes false.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;

import app.browse.BrowseSettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFlagAction implements Function0 {
    public final int mode;
    public final BrowseSettingsViewModel viewModel;
    public final MutableState visibleState;

    public SetFlagAction(BrowseSettingsViewModel viewModel, MutableState visibleState, int i) {
        this.mode = i;
        this.viewModel = viewModel;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // Both branches clear the flag before calling the view model. For example, mode 1
                // sets visibleState to false and then calls startOperation(false).
                visibleState.setValue(false); this.viewModel.startOperation(true);
                return Unit.INSTANCE;
            default:
                visibleState.setValue(false); this.viewModel.startOperation(false);
                return Unit.INSTANCE;
        }
    }
}
