/*
 * Draws the icon for one view mode, fixed at construction: a grid picture for GRID, a list picture
 * for LIST and an agenda picture for COMPACT. None of them has label text.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ViewListKt;
import androidx.compose.material.icons.filled.GridViewKt;
import androidx.compose.material.icons.filled.ViewAgendaKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.zenletor.data.model.ViewMode;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ViewModeIcon implements Function2 {
    public final ViewMode $viewMode;

    public ViewModeIcon(ViewMode $viewMode) {
        this.$viewMode = $viewMode;
    }

    public final void content(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1926249625, $changed, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BrowserScreen.kt:769)");
            }
            ImageVector imageVector;
            // Any ViewMode outside the three handled cases throws NoWhenBranchMatchedException. A
            // new enum value therefore needs its own case here before it can be drawn.
            switch (this.$viewMode) {
                case GRID:
                    imageVector = GridViewKt.getGridView(Icons.Filled.INSTANCE);
                    break;
                case LIST:
                    // The list picture comes from the auto-mirrored set, so it flips in
                    // right-to-left layouts, unlike the grid and agenda pictures.
                    imageVector = ViewListKt.getViewList(Icons.AutoMirrored.Filled.INSTANCE);
                    break;
                case COMPACT:
                    imageVector = ViewAgendaKt.getViewAgenda(Icons.Filled.INSTANCE);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Passes null as the label, so the picture is drawn without a description of its own.
            ScreenCompose.Icon(imageVector, null, null, 0, $composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Unboxes the flag argument and returns Unit so the call fits the generic Function2
        // signature.
        content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
