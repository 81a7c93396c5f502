/*
 * Draws an open-in-new arrow icon with no label text. It is one shared, stateless Function2 that a
 * composable slot calls with the Composer and the change flags.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.OpenInNewKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OpenInNewIcon implements Function2 {
    public static final OpenInNewIcon INSTANCE = new OpenInNewIcon();

    public OpenInNewIcon() {
    }

    public final void content(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-147399947, $changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-26.<anonymous> (BrowserScreen.kt:699)");
            }
            // Passes null where the back and search icons pass a localized string, so this icon
            // has no description of its own.
            ScreenCompose.Icon(OpenInNewKt.getOpenInNew(Icons.AutoMirrored.Filled.INSTANCE), null, null, 0, $composer, 48, 12);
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
