/*
 * Draws one navigation icon whose picture and label follow a flag fixed at construction. When the
 * flag is true it shows a close icon labelled with R.string.cd_clear_selection; when it is false
 * it shows a back arrow labelled with R.string.cd_navigate_back.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseOrBackIcon implements Function2 {
    /**
     * The flag is fixed per instance, and content never rereads any state, so a change in the flag
     * needs a new CloseOrBackIcon.
     */
    public final boolean $hasContent;

    public CloseOrBackIcon(boolean $hasContent) {
        this.$hasContent = $hasContent;
    }

    public final void content(Composer $composer, int $changed) {
        // Runs the body unless the low two bits of $changed are 2 while the composer may skip.
        // With $changed 2 and skipping on, the icon stays as last drawn.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-22526393, $changed, -1, "com.zenletor.ui.screens.TrashScreen.<anonymous>.<anonymous>.<anonymous> (TrashScreen.kt:128)");
            }
            boolean hasContent = this.$hasContent;
            ScreenCompose.Icon(hasContent ? CloseKt.getClose(Icons.Filled.INSTANCE) : ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), StringResources_androidKt.stringResource(hasContent ? R.string.cd_clear_selection : R.string.cd_navigate_back, (Composer) $composer, 0), null, 0, $composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
