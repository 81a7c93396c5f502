/*
 * Draws a filled upward arrow icon labelled with a description supplied at construction.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowUpKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ArrowUpIconContent implements Function2 {
    /**
     * Used as the icon's accessibility text; it is stored once and never reassigned.
     */
    public final String contentDescription;

    public ArrowUpIconContent(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // A mask whose low two bits are 2 plus a skipping composer means nothing here needs
        // redrawing, so the group is skipped.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(505898541, intValue, -1, "com.zenletor.ui.screens.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:270)");
            }
            // Apart from the icon vector and the trace key, this matches the downward arrow body,
            // so both arrows behave the same.
            ScreenCompose.Icon(KeyboardArrowUpKt.getKeyboardArrowUp(Icons.Filled.INSTANCE), this.contentDescription, null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
