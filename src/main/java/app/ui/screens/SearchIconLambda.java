/*
 * Draws the filled search icon with no content description, as the browser screen's lambda-35
 * composable body. It is traced under key -1704435826.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Icon content of ComposableSingletons$BrowserScreenKt#lambda-35.
 */
public final class SearchIconLambda implements Function2 {

    /**
     * The class is stateless, so a single shared instance is used.
     */
    public static final SearchIconLambda INSTANCE = new SearchIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer starter = (Composer) composerArg;
        final int n = 3;
        // For example, changed = 2 satisfies 2 & 3 = 2 and may skip, while 1 or 3 runs the
        // drawing.
        int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ((changed & n) == 2 && starter.getSkipping()) {
            starter.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1704435826, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-35.<anonymous> (BrowserScreen.kt:838)");
            }

            // The description is null, so the changed argument is 48 rather than the 0 used by the
            // icon lambdas that pass a resource string.
            ScreenCompose.Icon(
                    SearchKt.getSearch(Icons.Filled.INSTANCE),
                    null,
                    null,
                    0L,
                    starter,
                    48,
                    12
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // Returns Unit because the icon is drawn only as a side effect.
        return Unit.INSTANCE;
    }
}
