/*
 * Draws the same back arrow and R.string.cd_navigate_back label as BackIcon2, in a separate shared
 * instance with its own trace key. A slot calls it with the Composer and the change flags.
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

public final class SettingsBackIcon implements Function2 {
    public static final SettingsBackIcon INSTANCE = new SettingsBackIcon();

    public SettingsBackIcon() {
    }

    public final void content(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            // The trace start and end calls run only while a trace is in progress, and they stay
            // paired inside the non-skipped branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(567503631, $changed, -1, "com.zenletor.ui.screens.ComposableSingletons$SettingsScreenKt.lambda-2.<anonymous> (SettingsScreen.kt:116)");
            }
            ScreenCompose.Icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_navigate_back, $composer, 0), null, 0, $composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Unboxes the flag argument and returns Unit so the call fits the generic Function2
        // signature.
        content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
