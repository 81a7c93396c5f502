/*
 * Draws the filled archive icon, with no content description, as the content of an icon button.
 * Its single shared instance is wrapped by ComposableLambdas.lambda9 under key 1518749780, the
 * same key its own trace call reports.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArchiveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ArchiveIcon implements Function2 {
    public static final ArchiveIcon instance = new ArchiveIcon();
    @Override
    public final Object invoke(Object p0, Object p1) {
        androidx.compose.runtime.Composer $this$IconButton = (androidx.compose.runtime.Composer) p0;
        int $changed = ((Number) p1).intValue();
        // When the low two bits of $changed equal 2 and the composer allows skipping, the group is
        // skipped and the last output is kept, so nothing is drawn again.
        if (($changed & 3) == 2 && $this$IconButton.getSkipping()) {
            $this$IconButton.skipToGroupEnd();

        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1518749780, $changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-9.<anonymous> (BrowserScreen.kt:587)");
            }
            int i = 48;
            ScreenCompose.Icon(ArchiveKt.getArchive(Icons.Filled.INSTANCE), (String) null, (Modifier) null, 0L, $this$IconButton, i, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
