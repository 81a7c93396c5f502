/*
 * Draws the filled close icon with a localized dismiss description, as a fixed composable body
 * taking a Composer and a changed-flags int. It skips all work when its inputs are reported
 * unchanged and the composer is skipping. Trace events wrap the drawing only while tracing runs.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseIconComposable2 implements Function2 {
    /**
     * Single shared instance; DialogLambdas wraps it under the same key 720497744 that the trace
     * call uses.
     */
    public static final CloseIconComposable2 INSTANCE = new CloseIconComposable2();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        // When the low two bits equal 2 and the composer is skipping, nothing needs redrawing:
        // changed 2 goes to skipToGroupEnd, while changed 0 or 3 draws.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(720497744, changed, -1, "com.zenletor.ui.screens.ComposableSingletons$OperationResultContentKt.lambda-1.<anonymous> (OperationResultContent.kt:63)");
            }
            // The description string is resolved through the composer, so it follows the current
            // configuration's locale.
            ScreenCompose.Icon(CloseKt.getClose(Icons.INSTANCE.getDefault()), StringResources_androidKt.stringResource(R.string.cd_dismiss_notice, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
