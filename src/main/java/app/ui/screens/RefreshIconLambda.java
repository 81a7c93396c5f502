package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import base.Unit;
import functions.ComposableFunction2;

/**
 * Draws the filled refresh icon with its content description from resources. It has no state, so
 * INSTANCE is shared.
 */
public final class RefreshIconLambda implements ComposableFunction2 {

    public static final RefreshIconLambda INSTANCE = new RefreshIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // A value of 2 in the low two bits means unchanged input, and the group is then skipped if
        // the composer permits.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-190992005, intValue, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-30.<anonymous> (BrowserScreen.kt:745)");
            }
            ScreenCompose.Icon(RefreshKt.getRefresh(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(2131427499, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
