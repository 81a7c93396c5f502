/*
 * Draws the filled close icon, described by the localized "close action" string, for the composer
 * that invokes it. The change flags decide whether this pass can be skipped, and a single
 * stateless instance is shared.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;

public final class CloseActionIcon implements ComposeLambdas.ItemCallback {
    /**
     * Captures nothing, so callers reuse this one instance rather than allocating a lambda per
     * composition.
     */
    public static final CloseActionIcon INSTANCE = new CloseActionIcon();

    public CloseActionIcon() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The draw is bypassed only if the flags mask to 2 and the composer is skipping. A value
        // such as 0 or 3 always draws the icon.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Trace start and end are each gated on the same trace check, so they wrap exactly
                // the icon call.
                ComposerKt.traceEventStart(-1482915359, changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-54.<anonymous> (BrowserScreen.kt:1510)");
            }
            // The description is resolved through the composer on every drawing pass, so a locale
            // change is picked up on recomposition.
            ScreenCompose.Icon(CloseKt.getClose(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_close_action, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
