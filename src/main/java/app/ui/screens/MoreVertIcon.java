/*
 * Draws the filled vertical-ellipsis icon with a localized "more options" description as
 * icon-button content. Its shared instance is wrapped by ComposableLambdas.lambda7 under key
 * -1890074694, matching its trace call.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MoreVertIcon implements Function2 {
    public static final MoreVertIcon instance = new MoreVertIcon();
    @Override
    public final Object invoke(Object p0, Object p1) {
        androidx.compose.runtime.Composer $this$IconButton = (androidx.compose.runtime.Composer) p0;
        int $changed = ((Number) p1).intValue();
        // When the low two bits of $changed are 2 and the composer is skipping, the group is
        // skipped and no string resource lookup takes place.
        if (($changed & 3) == 2 && $this$IconButton.getSkipping()) {
            $this$IconButton.skipToGroupEnd();

        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1890074694, $changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-7.<anonymous> (BrowserScreen.kt:560)");
            }
            ImageVector imageVectorMoreVert = MoreVertKt.getMoreVert(Icons.Filled.INSTANCE);
            // The description is resolved through the composer on each composition, so it follows
            // the current locale. A null modifier and a 0L tint are handed on unchanged.
            String strStringResource = StringResources_androidKt.stringResource(R.string.cd_more_options, $this$IconButton, 0);
            int i = 0;
            ScreenCompose.Icon(imageVectorMoreVert, strStringResource, (Modifier) null, 0L, $this$IconButton, i, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
