/*
 * Stateless composable, shared through INSTANCE, that draws the filled folder icon with a content
 * description taken from a string resource.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FolderKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import base.Unit;
import functions.ComposableFunction2;

public final class FolderIconLambda implements ComposableFunction2 {
    public static final FolderIconLambda INSTANCE = new FolderIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips and keeps the earlier output when the low two flag bits are 2 and the composer
        // permits skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1688438116, intValue, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-29.<anonymous> (BrowserScreen.kt:742)");
            }
            // The description is fetched through the composition on each run, so a locale change
            // shows up on the next recomposition.
            ScreenCompose.Icon(FolderKt.getFolder(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(2131427506, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
