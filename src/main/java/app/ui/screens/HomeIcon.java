/*
 * Draws the filled home icon with the localized home description as a stateless composable lambda.
 * Like the other icon lambdas, it checks the change flags and the composer's skipping state first,
 * and it may skip.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.HomeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;

public final class HomeIcon implements ComposeLambdas.ItemCallback {
    /**
     * Shared instance; there are no captured values to vary between uses.
     */
    public static final HomeIcon INSTANCE = new HomeIcon();

    public HomeIcon() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The icon is not re-emitted when the flags mask to 2 and the composer is skipping. With
        // changed=0, it draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace event is only opened when tracing is active, and it is closed under
                // the same check.
                ComposerKt.traceEventStart(908179110, changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-55.<anonymous> (BrowserScreen.kt:1713)");
            }
            // The description string is looked up through the composer each time the icon draws.
            ScreenCompose.Icon(HomeKt.getHome(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_home, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
