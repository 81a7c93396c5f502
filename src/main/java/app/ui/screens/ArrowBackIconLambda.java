/*
 * Draws the auto-mirrored back-arrow icon with a localized navigate-back description as a
 * composable slot body. StorageSearchLambdaSet.lambda2 wraps INSTANCE under key 695066083, the
 * same number this body passes when tracing starts.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Icon content of ComposableSingletons$StorageSearchScreenKt#lambda-2.
 */
public final class ArrowBackIconLambda implements Function2 {

    /**
     * The class has no fields, so one shared instance serves every composition that uses this
     * slot.
     */
    public static final ArrowBackIconLambda INSTANCE = new ArrowBackIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer starter = (Composer) composerArg;
        final int n = 3;
        // Only the low two bits are tested. For example, changed = 2 gives 2 & 3 = 2 and allows
        // skipping, while changed = 3 gives 3 and always runs the body.
        int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ( (changed & n) == 2
                && starter.getSkipping() ) {
            starter.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        695066083, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$StorageSearchScreenKt.lambda-2.<anonymous> (StorageSearchScreen.kt:162)");
            }
            Icons.AutoMirrored.Filled autoMirroredIcons = Icons.AutoMirrored.Filled.INSTANCE;
            int labelResId = R.string.cd_navigate_back;
            // The description is looked up through the composer during composition, with 0 passed
            // as its changed flags.
            String label = StringResources_androidKt.stringResource(
                    labelResId, starter, 0);
            long tint = 0L;

            // The modifier is null and the tint is 0L, and 12 goes with those two arguments here,
            // matching the other icon lambdas that pass the same pair.
            ScreenCompose.Icon(
                    ArrowBackKt.getArrowBack(autoMirroredIcons),
                    label,
                    null,
                    tint,
                    starter,
                    0,

                    12
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // Drawing happens as a side effect on the composer, so the only result is Unit.
        return Unit.INSTANCE;
    }
}
