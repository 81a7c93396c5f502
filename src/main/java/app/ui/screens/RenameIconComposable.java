/*
 * Draws the filled rename-outline icon with no description text, as a fixed composable body
 * receiving a Composer and a changed-flags int. Drawing is skipped when the low two flag bits are
 * 2 and the composer is skipping. Trace events surround the drawing only while tracing is active.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DriveFileRenameOutlineKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RenameIconComposable implements Function2 {
    public static final RenameIconComposable INSTANCE = new RenameIconComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(531019831, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-22.<anonymous> (BrowserScreen.kt:668)");
            }
            // No description text is resolved, so unlike the close and copy icons this body makes
            // no string-resource lookup through the composer.
            ScreenCompose.Icon(DriveFileRenameOutlineKt.getDriveFileRenameOutline(Icons.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
