/*
 * Draws the filled share icon with a localized share description, as the browser screen's lambda-5
 * body. It is traced under key 166883912 while tracing is on.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ShareKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ComposableSingletons$BrowserScreenKt#lambda-5
 */

public final class ShareIconLambda implements Function2 {

    /**
     * Only one instance is needed because invoke reads no fields.
     */
    public static final ShareIconLambda INSTANCE = new ShareIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer starter = (Composer) composerArg;

        final int n = 3;

        // Bits 0 and 1 of this value drive the skip test. For example, 2 can skip, while 3 always
        // draws.
        int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ((changed & n) == 2 && starter.getSkipping()) {
            starter.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        166883912, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-5.<anonymous> (BrowserScreen.kt:542)");
            }

            // The description is looked up through the composer, the modifier is null and the tint
            // is 0L, with 0 as the changed argument and 12 as the last argument.
            ScreenCompose.Icon(
                    ShareKt.getShare(Icons.Filled.INSTANCE),
                    StringResources_androidKt
                            .stringResource(R.string.cd_share, starter, 0),
                    null, 0L, starter, 0,
                    12);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // Unit is the fixed result, with the output written to the composer.
        return Unit.INSTANCE;
    }
}
