/*
 * Draws the filled folder icon, with no content description, as icon-button content. Its one
 * shared instance is wrapped by ComposableLambdas.lambda60 under key 678979069, the key its trace
 * call also reports.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FolderKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FolderIcon implements Function2 {
    public static final FolderIcon instance = new FolderIcon();
    @Override
    public final Object invoke(Object p0, Object p1) {
        androidx.compose.runtime.Composer $this$IconButton = (androidx.compose.runtime.Composer) p0;
        int $changed = ((Number) p1).intValue();
        // When the low two bits of $changed equal 2 and the composer is skipping, the previous
        // output is kept and nothing is drawn again.
        if (($changed & 3) == 2 && $this$IconButton.getSkipping()) {
            $this$IconButton.skipToGroupEnd();

        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(678979069, $changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-60.<anonymous> (BrowserScreen.kt:1971)");
            }
            int i = 48;
            ScreenCompose.Icon(FolderKt.getFolder(Icons.Filled.INSTANCE), (String) null, (Modifier) null, 0L, $this$IconButton, i, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
