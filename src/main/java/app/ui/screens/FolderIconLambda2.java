/*
 * Shared composable body, held in INSTANCE, that draws the filled open-folder icon with no content
 * description. FolderIconSingletons wraps it under the same key this body passes to its trace
 * start.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FolderOpenKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FolderIconLambda2 implements Function2 {
    public static final FolderIconLambda2 INSTANCE = new FolderIconLambda2();

    @java.lang.Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int intValue = ((Number) p1).intValue();
        // The body is skipped only when the changed mask's low two bits are 2 and the composer is
        // skipping. Otherwise the icon is drawn, with tracing around it when tracing is active.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1395866098, intValue, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserFileRowMenuKt.lambda-1.<anonymous> (BrowserFileRowMenu.kt:195)");
            }
            ScreenCompose.Icon(FolderOpenKt.getFolderOpen(Icons.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
