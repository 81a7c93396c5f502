/*
 * Stateless composable, shared through INSTANCE, that draws the filled content-cut icon with a
 * localized content description.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ContentCutKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import base.Unit;
import functions.ComposableFunction2;

public final class CutIconLambda implements ComposableFunction2 {

    public static final CutIconLambda INSTANCE = new CutIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // With low flag bits equal to 2 and a skipping composer, the previous icon is kept and
        // nothing is redrawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1998148922, intValue, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-3.<anonymous> (BrowserScreen.kt:526)");
            }
            // The description is looked up through the composition on each run, so it follows the
            // current locale; modifier is null and the remaining options take their defaults.
            ScreenCompose.Icon(ContentCutKt.getContentCut(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(2131427487, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
