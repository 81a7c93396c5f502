/*
 * Renders a text whose wording depends on a flag fixed at construction. With the flag set, it
 * shows a plural string sized by the number of selected ids in the current TrashState; otherwise
 * it shows a fixed string resource. The selection is read from State inside content, so a change
 * to it recomposes this lambda.
 */
package app.ui.screens;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.res.StringResources_androidKt;

import app.browse.TrashState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TrashCountText implements Function2 {
    public final State $itemsState;
    public final boolean $multiple;

    public TrashCountText(boolean $multiple, State $itemsState) {
        this.$multiple = $multiple;
        this.$itemsState = $itemsState;
    }

    public final void content(Composer $composer, int $changed) {
        String stringResource;
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1253254278, $changed, -1, "com.zenletor.ui.screens.TrashScreen.<anonymous>.<anonymous> (TrashScreen.kt:110)");
            }
            if (this.$multiple) {
                // Each branch sits in its own replace group with a distinct key, so flipping the
                // flag swaps the whole group instead of matching it against the other branch's
                // lookup.
                $composer.startReplaceGroup(1719121263);
                // The selected count serves as both the plural quantity and the format argument.
                // For example, 3 selected ids picks the plural form for 3 and fills in 3.
                stringResource = StringResources_androidKt.pluralStringResource(2131361807, ((TrashState) this.$itemsState.getValue()).selectedIds.size(), new Object[]{Integer.valueOf(((TrashState) this.$itemsState.getValue()).selectedIds.size())}, (Composer) $composer, 0);
                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(1719396264);
                stringResource = StringResources_androidKt.stringResource(2131427886, (Composer) $composer, 0);
                $composer.endReplaceGroup();
            }
            ScreenCompose.Text(stringResource, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
