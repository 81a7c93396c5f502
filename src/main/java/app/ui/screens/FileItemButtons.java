/*
 * Emits one of three text buttons for a file item, choosing which by the variant fixed at
 * construction. Each branch remembers a FileItemAction whose action code equals the branch number
 * and passes it as the button's click handler, so a click runs the matching view model call. The
 * branches differ only in trace key, group key, action code and label content.
 */
package app.ui.screens;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.zenletor.data.model.FileItem;

import app.browse.BrowserViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FileItemButtons implements Function2 {
    /**
     * 0 builds the properties button, 1 a select button with action 1, and any other value a
     * select button with action 2.
     */
    public final int variant;
    public final BrowserViewModel browser;
    public final FileItem item;
    /**
     * Handed unchanged to each FileItemAction so clicks can clear it.
     */
    public final MutableState state;

    public FileItemButtons(BrowserViewModel browserViewModel, FileItem fileItem, MutableState mutableState, int i) {
        this.variant = i;
        this.browser = browserViewModel;
        this.item = fileItem;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any variant other than 0 or 1 falls to the default branch, which always creates action
        // code 2.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // With low mask bits equal to 2 and a skipping composer, no button is emitted.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-27329431, intValue, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous> (BrowserScreen.kt:1283)");
                    }
                    // Each branch wraps its remember call in its own replace group key, so the
                    // three cached actions never share a slot.
                    composer.startReplaceGroup(-1229999916);
                    // Bitwise OR keeps both changedInstance calls running, so the composer records
                    // both inputs on every pass.
                    boolean changed = composer.changedInstance(this.browser) | composer.changedInstance(this.item);
                    Object fileItemAction = composer.rememberedValue();
                    // A fresh action is built when the browser or item instance changed, or on
                    // first composition when nothing is stored yet; otherwise the cached one is
                    // reused, keeping the click handler stable across recompositions.
                    if (changed || fileItemAction == Composer.Companion.getEmpty()) {
                        fileItemAction = new FileItemAction(this.browser, this.item, this.state, 0);
                        composer.updateRememberedValue(fileItemAction);
                    }
                    composer.endReplaceGroup();
                    // The remembered value is cast back to Function0 because the composer stores
                    // it untyped; the label comes from a shared lambda.
                    ButtonKt.TextButton((Function0) fileItemAction, null, false, null, null, null, null, null, null, ComposeLambdas.lambda41, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Same steps as variant 0 but with action code 1, which selects the item's path.
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-912065238, intValue2, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous> (BrowserScreen.kt:1306)");
                    }
                    composer2.startReplaceGroup(-1229974774);
                    boolean changed2 = composer2.changedInstance(this.browser) | composer2.changedInstance(this.item);
                    Object fileItemAction2 = composer2.rememberedValue();
                    if (changed2 || fileItemAction2 == Composer.Companion.getEmpty()) {
                        // Action 1 clears the state and then selects the path.
                        fileItemAction2 = new FileItemAction(this.browser, this.item, this.state, 1);
                        composer2.updateRememberedValue(fileItemAction2);
                    }
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton((Function0) fileItemAction2, null, false, null, null, null, null, null, null, ComposeLambdas.lambda43, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Reached for variant 2 and any other value; the action it builds also selects the
            // path, after clearing the state.
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1796801045, intValue3, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous> (BrowserScreen.kt:1325)");
                    }
                    composer3.startReplaceGroup(-1229949038);
                    boolean changed3 = composer3.changedInstance(this.browser) | composer3.changedInstance(this.item);
                    Object fileItemAction3 = composer3.rememberedValue();
                    if (changed3 || fileItemAction3 == Composer.Companion.getEmpty()) {
                        // Action code 2 runs the same view model call as code 1, so this button
                        // and the previous one differ only in label.
                        fileItemAction3 = new FileItemAction(this.browser, this.item, this.state, 2);
                        composer3.updateRememberedValue(fileItemAction3);
                    }
                    composer3.endReplaceGroup();
                    ButtonKt.TextButton((Function0) fileItemAction3, null, false, null, null, null, null, null, null, ComposeLambdas.lambda47, composer3, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
