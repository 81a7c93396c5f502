/*
 * Draws the filled vertical more icon with a localized more description, as the browser screen's
 * lambda-31 composable body. It is traced under key 115488662 when tracing is active.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Icon content of ComposableSingletons$BrowserScreenKt#lambda-31.
 */
public final class MoreVertIconLambda implements Function2 {

    /**
     * This stateless object is shared, so no per-call allocation happens.
     */
    public static final MoreVertIconLambda INSTANCE = new MoreVertIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer starter = (Composer) composerArg;
        final int n = 3;
        // Skipping needs the low two bits to equal 2. For example, 6 & 3 = 2 qualifies, while 7 &
        // 3 = 3 does not.
        int changed = ((Number) changedArg).intValue();
        // Skip recomposition when the inputs are unchanged
        if ((changed & n) == 2 && starter.getSkipping()) {
            starter.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        115488662, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-31.<anonymous> (BrowserScreen.kt:802)");
            }

            Icons.Filled filledIcons = Icons.Filled.INSTANCE;

            int labelResId = R.string.cd_more;
            // The label is looked up during composition, so it reads the resources visible to this
            // composer.
            String label = StringResources_androidKt.stringResource(labelResId, starter, 0);
            long tint = 0L;

            // The modifier is null and the tint is 0L, with a changed argument of 0 and 12 as the
            // final argument.
            ScreenCompose.Icon(
                    MoreVertKt.getMoreVert(filledIcons),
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

        // The icon itself is the effect, so Unit is returned to satisfy Function2.
        return Unit.INSTANCE;
    }
}
