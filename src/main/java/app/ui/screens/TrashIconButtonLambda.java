/*
 * Draws an icon button whose click runs a SelectionToggleAction and whose icon CloseOrBackIcon
 * picks from selectionMode. The click handler is remembered in the composition and rebuilt only
 * when selectionMode, the view model instance or onClose changes, so recompositions reuse the same
 * Action.
 */
package app.ui.screens;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import base.Unit;
import app.browse.BrowserViewModel;
import functions.Action;
import functions.ComposableFunction2;

public final class TrashIconButtonLambda implements ComposableFunction2 {

    public final boolean selectionMode;

    public final BrowserViewModel viewModel;

    public final Action onClose;

    public TrashIconButtonLambda(boolean z, BrowserViewModel browserViewModel, Action action) {
        this.selectionMode = z;
        this.viewModel = browserViewModel;
        this.onClose = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1823526084, intValue, -1, "com.zenletor.ui.screens.TrashScreen.<anonymous>.<anonymous> (TrashScreen.kt:123)");
            }
            // The replace group holds the remembered click handler's slot, closed before the
            // button is emitted.
            composer.startReplaceGroup(-1607096000);
            boolean z = this.selectionMode;
            // Plain | rather than || makes every changed call run, because each one records its
            // value in the composition and skipping one would misalign the next comparison.
            boolean zChanged = composer.changed(z) | composer.changedInstance(this.viewModel) | composer.changed(this.onClose);
            Object rememberedValue = composer.rememberedValue();
            // Empty marks the first composition, when nothing is stored yet, so the handler is
            // always built once.
            if (zChanged || rememberedValue == Composer.Companion.getEmpty()) {
                // The trailing 1 selects which behavior SelectionToggleAction runs.
                rememberedValue = new SelectionToggleAction(z, this.viewModel, this.onClose, 1);
                composer.updateRememberedValue(rememberedValue);
            }
            Action onClick = (Action) rememberedValue;
            composer.endReplaceGroup();
            // The icon lambda is remembered, so a new CloseOrBackIcon on each pass updates the
            // stored block instead of replacing the lambda.
            IconButtonKt.IconButton(onClick, null, false, null, null, ComposableLambdaKt.rememberComposableLambda(-22526393, true, new CloseOrBackIcon(z), composer, 54), composer, 196608, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
