/*
 * Draws one filled add icon whose accessibility text is read from a string resource. The composer
 * and the changed mask arrive as the two untyped arguments of invoke, and a single shared instance
 * serves every caller because the class holds no state.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AddIconContent implements Function2 {
    /**
     * One instance is enough because invoke reads nothing from fields; callers reuse it rather
     * than allocating.
     */
    public static final AddIconContent INSTANCE = new AddIconContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the changed mask equal 2 and the composer allows skipping, the
        // whole group is skipped and no icon is emitted for this pass.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2100511517, intValue, -1, "com.zenletor.ui.screens.ComposableSingletons$ConnectionsScreenKt.lambda-3.<anonymous> (ConnectionsScreen.kt:86)");
            }
            // The description is looked up through the composer on each run that is not skipped,
            // so a configuration change that recomposes this group picks up the new string.
            ScreenCompose.Icon(AddKt.getAdd(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_add_connection, composer, 0), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
