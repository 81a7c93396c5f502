/*
 * Draws the filled download icon without a content description, as a fixed composable body
 * receiving a Composer and a changed-flags int. It skips drawing when the low two flag bits are 2
 * and the composer is skipping, and emits trace events only when tracing is on.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadIconComposable implements Function2 {
    public static final DownloadIconComposable INSTANCE = new DownloadIconComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1277253928, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-20.<anonymous> (BrowserScreen.kt:658)");
            }
            // The description is null here, so the flags passed along are 48 rather than the 0
            // used by icons that resolve a description string.
            ScreenCompose.Icon(DownloadKt.getDownload(Icons.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
