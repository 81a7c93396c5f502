/*
 * Draws a filled close icon labelled with the localized dismiss description as a stateless
 * composable lambda. It shares the skip check and optional tracing of the other icon lambdas, and
 * one instance is reused.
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

public final class SecondaryCloseIcon implements ComposeLambdas.ItemCallback {
    /**
     * Captures nothing, so a single instance is shared.
     */
    public static final SecondaryCloseIcon INSTANCE = new SecondaryCloseIcon();

    public SecondaryCloseIcon() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Drawing is bypassed when the masked flags equal 2 and the composer skips. For example,
        // changed=3 always draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Trace start is conditional, and the matching end below uses the same condition.
                ComposerKt.traceEventStart(1128826579, changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-57.<anonymous> (BrowserScreen.kt:1951)");
            }
            // Same close vector as the other close icons, but with the dismiss string, so only the
            // spoken label differs.
            ScreenCompose.Icon(CloseKt.getClose(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_dismiss, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
