/*
 * Draws the filled delete-forever icon with a localized permanent-delete description.
 * TrashLambdaSet.lambda2 wraps INSTANCE under key -145548182, which matches the key traced here.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteForeverKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ComposableSingletons$TrashScreenKt#lambda-2
 */
public final class DeleteForeverIconLambda implements Function2 {

    /**
     * The class has no fields, so a single shared instance serves every use.
     */
    public static final DeleteForeverIconLambda INSTANCE =
            new DeleteForeverIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer starter = (Composer) composerArg;
        final int n = 3;
        // For example, changed = 2 gives 2 & 3 = 2 and may skip when the composer is skipping,
        // while any other low-bit pattern runs the body.
        int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ((changed & n) == 2 && starter.getSkipping()) {
            starter.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -145548182, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$TrashScreenKt.lambda-2.<anonymous> (TrashScreen.kt:149)");
            }

            // The modifier is null and the tint is 0L, with 0 as the changed argument and 12 as
            // the last argument.
            ScreenCompose.Icon(
                    DeleteForeverKt.getDeleteForever(Icons.Filled.INSTANCE),
                    StringResources_androidKt.stringResource(R.string.cd_delete_permanently, starter, 0),
                    null, 0L, starter, 0,
                    12);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // Unit is the only result, because the icon is emitted into the composer.
        return Unit.INSTANCE;
    }
}
