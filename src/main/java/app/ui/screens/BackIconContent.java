/*
 * Draws a back arrow from the auto-mirrored icon set, which flips direction in right-to-left
 * layouts. The label comes from a string resource, and one stateless shared instance is used
 * everywhere.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconContent implements Function2 {
    /**
     * Shared single instance; ComposableSingletons wraps exactly this object under the same
     * integer key used for tracing below.
     */
    public static final BackIconContent INSTANCE = new BackIconContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips the body when the low two bits of the changed mask are 2 and the composer allows
        // skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(573865755, intValue, -1, "com.zenletor.ui.screens.ComposableSingletons$ConnectionsScreenKt.lambda-2.<anonymous> (ConnectionsScreen.kt:73)");
            }
            // Taking the vector from the auto-mirrored set, not the plain filled set, is what lets
            // the arrow point the correct way in either layout direction.
            ScreenCompose.Icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_navigate_back, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
