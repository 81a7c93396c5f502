/*
 * Shared composable body, held in the single INSTANCE, that draws the automirrored back arrow with
 * a localized content description from the hash_app_back string resource.
 * ComposableSingletons2.lambda2 wraps it under the same key this body passes to its trace start.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconLambda implements Function2 {
    public static final BackIconLambda INSTANCE = new BackIconLambda();

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int intValue = ((Number) p1).intValue();
        // The body is skipped when the low two bits of the changed mask equal 2 and the composer
        // reports skipping. For example, a mask of 6 gives 6 & 3 = 2 and can skip, while a mask of
        // 1 gives 1 and always draws.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and trace end are guarded by the same check, so they are either both
            // recorded or both left out.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-261775045, intValue, -1, "com.zenletor.ui.screens.ComposableSingletons$DuplicatesScreenKt.lambda-2.<anonymous> (DuplicatesScreen.kt:58)");
            }
            ScreenCompose.Icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.hash_app_back, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
