/*
 * Stores every argument of one ConnectionHelper.browserContent call so the call can be made again
 * later with only a composer. invoke forwards the stored values unchanged, in the same order, and
 * adjusts the stored changed mask before passing it on.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.browse.StorageViewModel;
import app.index.BrowseParams;
import app.ui.components.ConnectionHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BrowserContent implements Function2 {
    public final boolean isEnabled;
    public final boolean showHidden;
    public final Function0 onBack;
    public final Function0 onAction;
    public final StorageViewModel viewModel;
    /**
     * Changed mask taken from the original call; it is reused on every replay instead of the value
     * passed to invoke.
     */
    public final int flags;
    public final BrowseParams target;

    public BrowserContent(BrowseParams target, boolean isEnabled, boolean showHidden, Function0 onBack, Function0 onAction, StorageViewModel viewModel, int flags) {
        this.target = target;
        this.isEnabled = isEnabled;
        this.showHidden = showHidden;
        this.onBack = onBack;
        this.onAction = onAction;
        this.viewModel = viewModel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Setting the lowest bit marks the replayed call as forced, and updateChangedFlags then
        // adjusts the mask before it is forwarded; the incoming changed value was only
        // cast-checked and is ignored.
        int i = this.flags | 1;
        // Argument order must match the helper's parameter list exactly, because the stored mask
        // encodes per-parameter state by position.
        ConnectionHelper.browserContent(this.target, this.isEnabled, this.showHidden, this.onBack, this.onAction, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(i));
        return Unit.INSTANCE;
    }
}
