/*
 * Binds a view model and a home section into a no-argument action that moves the section one step
 * through HomeSectionMoves.moveHomeSection. Mode 0 passes -1 and any other mode passes 1, so
 * instances built with modes 0 and 1 give a pair of handlers that move in opposite directions.
 */
package app.ui.screens;

import app.browse.BrowserViewModel;

import com.zenletor.data.model.HomeSection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadSectionAction implements Function0 {
    public final int mode;
    public final BrowserViewModel viewModel;
    public final HomeSection section;

    public LoadSectionAction(BrowserViewModel viewModel, HomeSection section, int i) {
        this.mode = i;
        this.viewModel = viewModel;
        this.section = section;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                HomeSectionMoves.moveHomeSection(this.viewModel, this.section, -1);
                return Unit.INSTANCE;
            default:
                HomeSectionMoves.moveHomeSection(this.viewModel, this.section, 1);
                return Unit.INSTANCE;
        }
    }
}
