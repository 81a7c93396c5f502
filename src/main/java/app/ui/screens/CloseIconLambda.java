/*
 * Draws the filled close icon with no content description, as the composable body that the browser
 * screen's trace label names lambda-33.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Icon content of ComposableSingletons$BrowserScreenKt#lambda-33.
 */
public final class CloseIconLambda implements Function2 {

    /**
     * The class has no state, so a single shared instance is enough.
     */
    public static final CloseIconLambda INSTANCE = new CloseIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer starter = (Composer) composerArg;

        final int n = 3;
        // For example, changed = 2 passes the bit test (2 & 3 = 2), so the body is skipped if the
        // composer allows it, while 0 or 3 runs it.
        int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ((changed & n) == 2 && starter.getSkipping()) {
            starter.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -2031717956, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-33.<anonymous> (BrowserScreen.kt:811)");
            }

            // The description is null, and the changed argument is 48, which is 3 shifted left by
            // 4, where siblings that pass a looked-up description use 0.
            ScreenCompose.Icon(
                    CloseKt.getClose(Icons.Filled.INSTANCE),
                    null,
                    null,
                    0L,
                    starter,
                    48,
                    12);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // Returns Unit because Function2 requires an object result.
        return Unit.INSTANCE;
    }
}
