/*
 * Draws the filled drive-file-rename-outline icon with a localized rename description. It is the
 * browser screen's lambda-4 body, traced under key 1231851143.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DriveFileRenameOutlineKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ComposableSingletons$BrowserScreenKt#lambda-4
 */
public final class RenameIconLambda implements Function2 {

    /**
     * invoke reads no instance state, so a single instance is used everywhere.
     */
    public static final RenameIconLambda INSTANCE = new RenameIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer starter = (Composer) composerArg;
        final int n = 3;
        // For example, changed = 2 gives 2 & 3 = 2 and permits a skip, while 0 & 3 = 0 forces the
        // body to run.
        int changed = ((Number) changedArg).intValue();

        // Skip recomposition when the inputs are unchanged
        if ( ( changed & n ) == 2 && starter.getSkipping() ) {
            starter.skipToGroupEnd();
        } else {
            if ( ComposerKt.isTraceInProgress() ) {
                // The label string is split across two literals that concatenate into one
                // constant.
                ComposerKt.traceEventStart(
                        1231851143, changed, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt" +
                                ".lambda-4.<anonymous> (BrowserScreen.kt:534)"
                );
            }

            // The modifier is null and the tint is 0L, followed by 0 as the changed argument and
            // 12 as the last argument.
            ScreenCompose.Icon(
                    DriveFileRenameOutlineKt.getDriveFileRenameOutline(Icons.Filled.INSTANCE),
                    StringResources_androidKt.stringResource(R.string.cd_rename, starter, 0),
                    null, 0L, starter, 0,
                    12
                    );

            if ( ComposerKt.isTraceInProgress() ) {
                ComposerKt.traceEventEnd();
            }
        }

        // The icon is emitted as a side effect, and Unit is the required return value.
        return Unit.INSTANCE;
    }
}
