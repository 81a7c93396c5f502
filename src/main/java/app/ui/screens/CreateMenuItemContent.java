/*
 * Composable content for one entry of the browser create menu, chosen by kind. Kind 0 draws the
 * entry's label text from item.labelRes, and any other kind draws item.icon with no content
 * description. Both branches use the same skip check and tracing pattern, each with its own key.
 */
package app.ui.screens;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CreateMenuItemContent implements Function2 {
    /**
     * Only 0 selects the label branch; every other value, including negative ones, falls to the
     * icon branch.
     */
    public final int kind;
    public final UiText item;

    public CreateMenuItemContent(UiText item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) p0;
                int intValue = ((Number) p1).intValue();
                // Drawing is skipped when the low two bits of the changed mask are 2 and the
                // composer can skip, as with a mask of 2 or 6. A mask of 0 or 1 always draws.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1837868487, intValue, -1, "com.zenletor.ui.screens.BrowserCreateMenu.<anonymous>.<anonymous>.<anonymous> (BrowserCreateMenu.kt:53)");
                    }
                    ScreenCompose.Text(StringResources_androidKt.stringResource(item.labelRes, composer, 0), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p0;
                int intValue2 = ((Number) p1).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-691017194, intValue2, -1, "com.zenletor.ui.screens.BrowserCreateMenu.<anonymous>.<anonymous>.<anonymous> (BrowserCreateMenu.kt:54)");
                    }
                    // The icon gets a null description; this entry's text comes from an instance
                    // built with kind 0.
                    ScreenCompose.Icon(item.icon, null, null, 0L, composer2, 48, 12);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
