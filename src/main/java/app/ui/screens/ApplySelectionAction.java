/*
 * Zero-argument callback that restarts the file scan on the captured view model. It passes the
 * query that BrowserActions.submittedQuery reads from that same view model, along with the two
 * captured flags unchanged.
 */
package app.ui.screens;

import app.browse.FileScanViewModel;
import app.browse.StorageSearchState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplySelectionAction implements Function0 {
    public final FileScanViewModel state;
    public final boolean selectAll;
    public final boolean clearSelection;

    public ApplySelectionAction(FileScanViewModel vm, boolean selectAll, boolean clearSelection) {
        this.state = vm;
        this.selectAll = selectAll;
        this.clearSelection = clearSelection;
    }

    @Override
    public final Object invoke() {
        FileScanViewModel fileScanViewModel = this.state;
        // The query is read when the callback runs, not when it is built, so edits made after
        // construction are picked up.
        fileScanViewModel.startScan(BrowserActions.submittedQuery(fileScanViewModel), this.selectAll, this.clearSelection);
        return Unit.INSTANCE;
    }
}
