/*
 * Draws the filled delete icon with the localized plain delete description as a stateless
 * composable lambda. The runtime passes a composer and change flags, and the flags may let the
 * call skip.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;

public final class DeleteIcon implements ComposeLambdas.ItemCallback {
    /**
     * One shared instance, since the lambda captures nothing.
     */
    public static final DeleteIcon INSTANCE = new DeleteIcon();

    public DeleteIcon() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipping needs the flags masked with 3 to equal 2 and the composer to allow it. For
        // example, changed=3 forces a redraw.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Trace events wrap the icon only during an active trace.
                ComposerKt.traceEventStart(-898083319, changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-6.<anonymous> (BrowserScreen.kt:552)");
            }
            // Unlike the per-connection delete icon, this one takes no format argument and no
            // explicit tint.
            ScreenCompose.Icon(DeleteKt.getDelete(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_delete, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
