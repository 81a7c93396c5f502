/*
 * Draws the filled content-paste icon with a localized paste description, tinted from the current
 * MaterialTheme colour scheme. It is the composable body named lambda-37 in the browser screen's
 * trace label.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ContentPasteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Icon content of ComposableSingletons$BrowserScreenKt#lambda-37.
 */
public final class ContentPasteIconLambda implements Function2 {

    /**
     * The class has no fields, so one instance is reused wherever this slot appears.
     */
    public static final ContentPasteIconLambda INSTANCE = new ContentPasteIconLambda();

    @Override
    public final Object invoke(final Object $fmtArg, final Object stage1Raw) {

        Composer regs = (Composer) $fmtArg;
        final int n = 3;
        // Only bits 0 and 1 matter for the skip test. For example, stage1 = 2 can skip, while 3
        // cannot.
        int stage1 = ((Number) stage1Raw).intValue();

        // Skip recomposition when the inputs are unchanged
        if ((stage1 & n) == 2 && regs.getSkipping()) {
            regs.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        369021717,
                        stage1, -1,
                        "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-37.<anonymous> (BrowserScreen.kt:921)");
            }

            // The tint comes from the theme's onSecondaryContainer colour, read through the
            // composer, and the final argument is 4 here, where the siblings that pass 0L as the
            // tint use 12.
            ScreenCompose.Icon(
                    ContentPasteKt.getContentPaste(Icons.Filled.INSTANCE),
                    StringResources_androidKt.stringResource(R.string.cd_paste, regs, 0),
                            null,
                            ScreenCompose.getOnSecondaryContainer(MaterialTheme.INSTANCE.getColorScheme(regs, MaterialTheme.$stable)),
                            regs,
                            0,
                            4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // All output goes to the composer, so the return value is just Unit.
        return Unit.INSTANCE;
    }
}
