/*
 * Draws the filled create-new-folder icon with a localized create description, as the browser
 * screen's lambda-38 composable body. Tracing uses key 1741612849 and runs only while a trace is
 * in progress.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CreateNewFolderKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ComposableSingletons$BrowserScreenKt#lambda-38
 */
public final class CreateFolderIconLambda implements Function2 {

    /**
     * The class is stateless, so this one instance is what callers receive.
     */
    public static final CreateFolderIconLambda INSTANCE = new CreateFolderIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer starter = (Composer) composerArg;
        final int n = 3;
        // The changed value carries the caller's recomposition flags. For example, 2 & 3 = 2
        // permits the skip below, while 1 & 3 = 1 forces the body to run.
        int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ((changed & n) == 2 && starter.getSkipping()) {
            starter.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1741612849, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-38.<anonymous> (BrowserScreen.kt:938)");
            }

            Icons.Filled filledIcons = Icons.Filled.INSTANCE;

            int labelResId = R.string.cd_create;
            // The string is resolved during composition through the composer, with 0 as its
            // changed flags.
            String label = StringResources_androidKt
                    .stringResource(labelResId, starter, 0);
            long tint = 0L;

            // The modifier is null and the tint is 0L, and the trailing 12 accompanies that pair
            // here and in the other icon lambdas.
            ScreenCompose.Icon(
                    CreateNewFolderKt.getCreateNewFolder(filledIcons),
                    label,
                    null,
                    tint,
                    starter,
                    0,
                    12
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // The result is always Unit, and the icon is emitted as a side effect.
        return Unit.INSTANCE;
    }
}
