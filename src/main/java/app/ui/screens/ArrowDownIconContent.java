/*
 * Draws a filled downward arrow icon whose accessibility text is fixed when the instance is built,
 * so each instance carries its own label.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ArrowDownIconContent implements Function2 {
    /**
     * Passed unchanged to the icon as its content description; it cannot change after
     * construction, so a new label needs a new instance.
     */
    public final String contentDescription;

    public ArrowDownIconContent(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips all drawing when the low two mask bits are 2 and the composer reports it may skip.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(862490710, intValue, -1, "com.zenletor.ui.screens.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:279)");
            }
            // Tracing calls around this line run only while a composition trace is being recorded
            // and do not affect what is drawn.
            ScreenCompose.Icon(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), this.contentDescription, null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
