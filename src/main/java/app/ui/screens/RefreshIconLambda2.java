/*
 * Draws the filled refresh icon with a localized refresh description for the storage search
 * screen. StorageSearchLambdaSet.lambda3 wraps INSTANCE under key 1566158578, the same key traced
 * here.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Icon content of ComposableSingletons$StorageSearchScreenKt#lambda-3.
 */
public final class RefreshIconLambda2 implements Function2 {

    /**
     * One shared instance suffices because invoke reads no fields.
     */
    public static final RefreshIconLambda2 INSTANCE = new RefreshIconLambda2();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        final Composer starter = (Composer) composerArg;
        // The skip test uses the literal 3 as its mask. For example, changed = 2 allows skipping,
        // while 3 always runs the body.
        final int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ((changed & 3) == 2 && starter.getSkipping()) {
            starter.skipToGroupEnd();
        }
        else {
            // Tracing brackets only the drawing, so the skip branch records no trace events.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1566158578, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$StorageSearchScreenKt.lambda-3.<anonymous> (StorageSearchScreen.kt:167)");
            }

            // The modifier is null and the tint is 0L, with a changed argument of 0 and 12 as the
            // last argument, as in the sibling icon lambdas.
            ScreenCompose.Icon(
                    RefreshKt.getRefresh(Icons.Filled.INSTANCE),
                    StringResources_androidKt.stringResource(R.string.cd_refresh, starter, 0),
                    null,
                    0L,
                    starter,
                    0,
                    12
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // Returns Unit, since the output is written to the composer.
        return Unit.INSTANCE;
    }
}
