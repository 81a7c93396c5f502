/*
 * Renders the filled close icon with the localized plain close description, for the runtime that
 * calls it with a composer and flags. It shares its skip-and-trace pattern with the other icon
 * lambdas, and it keeps no fields.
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

public final class CloseIcon implements ComposeLambdas.ItemCallback {
    /**
     * Stateless singleton, reused wherever this close icon lambda is needed.
     */
    public static final CloseIcon INSTANCE = new CloseIcon();

    public CloseIcon() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipping requires both conditions: flags masked with 3 equal 2, and the composer
        // reporting skipping. For instance, changed=6 masks to 2 and may skip, while changed=1
        // draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Trace events are emitted only while tracing is active, and they pair around the
                // icon call.
                ComposerKt.traceEventStart(-1825110422, changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-53.<anonymous> (BrowserScreen.kt:1506)");
            }
            // Uses the same close vector as the close-action icon but a different string resource,
            // so only the spoken label differs.
            ScreenCompose.Icon(CloseKt.getClose(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_close, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
