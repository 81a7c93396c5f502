/*
 * Click handler that restarts a category scan on a storage view model. It cancels any running
 * scan, then publishes either a scanning state and starts a new scan, or a denied state, depending
 * on both the caller's permission flag and the view model's own permission check.
 */
package app.ui.screens;

import app.browse.RequestFilePermissionJob;
import app.browse.StorageViewModel;
import app.index.BrowseParams;
import app.index.CategoryIndexState;
import app.index.ScanStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

public final class PermissionScanAction implements Function0 {
    public final StorageViewModel viewModel;
    public final BrowseParams scanTarget;
    public final boolean includeHidden;
    /**
     * Permission as seen by the caller; a scan starts only if this and the view model's check are
     * both true.
     */
    public final boolean hasPermission;

    public PermissionScanAction(StorageViewModel viewModel, BrowseParams scanTarget, boolean includeHidden, boolean hasPermission) {
        this.viewModel = viewModel;
        this.scanTarget = scanTarget;
        this.includeHidden = includeHidden;
        this.hasPermission = hasPermission;
    }

    @Override
    public final Object invoke() {
        StorageViewModel viewModel = this.viewModel;
        BrowseParams browseParams = this.scanTarget;
        // The existing job is cancelled before anything is published, so only the newly launched
        // job, if any, keeps running from this handler.
        Job coroutineJob = viewModel.getScanJob();
        if (coroutineJob != null) {
            coroutineJob.cancel(null);
        }
        kotlinx.coroutines.flow.MutableStateFlow sessionsFlow = viewModel.getMutableState();
        // Both checks must pass; for example, false here yields the denied state even if the view
        // model would report permission granted.
        if (this.hasPermission && viewModel.hasStoragePermission()) {
            // Results are reset to empty lists and a zero count before the scan starts, so stale
            // entries are not shown while it runs.
            CategoryIndexState categoryIndexState = new CategoryIndexState(ScanStatus.SCANNING, kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList(), 0);
            sessionsFlow.getClass();
            sessionsFlow.setValue(categoryIndexState);
            // The new job replaces the stored reference, so the next invocation cancels this scan.
            viewModel.setScanJob(BrowserActions.launchScan(viewModel, browseParams, this.includeHidden));
        } else {
            // In this branch no scan is launched, and the just-cancelled job stays stored as the
            // view model's scan job.
            CategoryIndexState categoryIndexState = new CategoryIndexState(ScanStatus.DENIED, kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList(), 0);
            sessionsFlow.getClass();
            sessionsFlow.setValue(categoryIndexState);
        }
        return Unit.INSTANCE;
    }
}
