/*
 * Draws the filled refresh icon with a localized "refresh" description as icon-button content. Its
 * shared instance is wrapped by CategoryComposables.categoryLambda2 under key -1876127492,
 * matching the trace call.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RefreshIcon implements Function2 {
    public static final RefreshIcon instance = new RefreshIcon();

    @Override
    public final Object invoke(Object p0, Object p1) {
        androidx.compose.runtime.Composer $this$IconButton = (androidx.compose.runtime.Composer) p0;
        int $changed = ((Number) p1).intValue();
        // When the low two bits of $changed are 2 and the composer is skipping, composition jumps
        // to the end of the group and keeps the previous output.
        if (($changed & 3) == 2 && $this$IconButton.getSkipping()) {
            $this$IconButton.skipToGroupEnd();

        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1876127492, $changed, -1, "com.zenletor.ui.screens.ComposableSingletons$CategoryScreenKt.lambda-2.<anonymous> (CategoryScreen.kt:137)");
            }
            ImageVector imageVectorRefresh = RefreshKt.getRefresh(Icons.Filled.INSTANCE);
            // Looking the string up inside invoke keeps the label in step with configuration
            // changes such as the locale.
            String strStringResource = StringResources_androidKt.stringResource(R.string.refresh, $this$IconButton, 0);
            int i = 0;
            ScreenCompose.Icon(imageVectorRefresh, strStringResource, (Modifier) null, 0L, $this$IconButton, i, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
