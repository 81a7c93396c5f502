/*
 * Draws the filled search icon with a localized search-files description for the storage search
 * screen. StorageSearchLambdaSet.lambda5 wraps INSTANCE under key -1467616126, matching the traced
 * key.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Icon content of ComposableSingletons$StorageSearchScreenKt#lambda-5.
 */
public final class StorageSearchIconLambda implements Function2 {
    /**
     * The class is stateless, so one instance serves all compositions.
     */
    public static final StorageSearchIconLambda INSTANCE = new StorageSearchIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer starter = (Composer) composerArg;

        final int n = 3;
        // For example, changed = 2 gives 2 & 3 = 2 and allows skipping, while changed = 0 gives 0
        // and draws the icon.
        int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ((changed & n) == 2 && starter.getSkipping()) {
            starter.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1467616126,
                        changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$StorageSearchScreenKt.lambda-5.<anonymous> (StorageSearchScreen.kt:187)");
            }

            // The modifier is null and the tint is 0L, with a changed argument of 0 and 12 as the
            // last argument.
            ScreenCompose.Icon(
                    SearchKt.getSearch(Icons.Filled.INSTANCE),
                    StringResources_androidKt.stringResource(
                            R.string.cd_search_files, starter, 0),
                    null,
                    0L,
                    starter,
                    0,
                    12
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // Returns Unit, since the icon is emitted into the composer.
        return Unit.INSTANCE;
    }
}
