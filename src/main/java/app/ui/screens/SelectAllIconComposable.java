/*
 * Draws the filled select-all icon with no description text, as a fixed composable body taking a
 * Composer and a changed-flags int. It keeps the earlier output when the flags mark it unchanged
 * and the composer is skipping. Otherwise it draws, with trace events only while tracing runs.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SelectAllKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectAllIconComposable implements Function2 {
    public static final SelectAllIconComposable INSTANCE = new SelectAllIconComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        // Changed 1, with only the force bit set, has low bits 1, so it draws even when the
        // composer is skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1209439609, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-18.<anonymous> (BrowserScreen.kt:648)");
            }
            ScreenCompose.Icon(SelectAllKt.getSelectAll(Icons.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
