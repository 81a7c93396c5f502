/*
 * Draws the filled content-copy icon with a localized copy description, as a fixed composable body
 * that takes a Composer and a changed-flags int. When the low two flag bits equal 2 and the
 * composer is skipping, it keeps the previous output through skipToGroupEnd. Otherwise it draws,
 * bracketed by trace events only while tracing is active.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ContentCopyKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentCopyIconComposable implements Function2 {
    public static final ContentCopyIconComposable INSTANCE = new ContentCopyIconComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1918364431, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-2.<anonymous> (BrowserScreen.kt:518)");
            }
            // Drawn with a null modifier and tint value 0L. Unlike the download, info, rename and
            // select-all icons, it supplies a description string.
            ScreenCompose.Icon(ContentCopyKt.getContentCopy(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_copy, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
