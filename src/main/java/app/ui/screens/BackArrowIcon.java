/*
 * Draws the auto-mirrored back arrow icon, labelled with the localized back description, as a
 * composable lambda. The Compose runtime calls it with a composer and an integer of change flags.
 * It captures nothing, so one shared instance serves every call site.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;

public final class BackArrowIcon implements ComposeLambdas.ItemCallback {
    /**
     * Shared instance; the lambda holds no state, so reusing it across compositions is enough.
     */
    public static final BackArrowIcon INSTANCE = new BackArrowIcon();

    public BackArrowIcon() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips drawing only when the low two change bits equal 2 and the composer permits
        // skipping. For example, changed=2 skips, while changed=3 masks to 3 and redraws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Tracing brackets the icon only while a trace is in progress, so ordinary runs
                // pay just the check.
                ComposerKt.traceEventStart(107077250, changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-56.<anonymous> (BrowserScreen.kt:1789)");
            }
            ScreenCompose.Icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_back, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Returns Unit on both paths, because the callback must hand back a value.
        return Unit.INSTANCE;
    }
}
