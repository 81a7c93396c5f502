/*
 * Draws an icon matching the current view mode held in a Compose State, with a localized
 * description that names that mode. Reading the state during composition ties this body to it, so
 * a mode change recomposes it. When the low two changed bits are 2 and the composer is skipping,
 * drawing is skipped instead. The icon is a list, agenda or grid glyph, and the description is
 * built from cd_view_mode with the mode's own label as its format argument.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ViewListKt;
import androidx.compose.material.icons.filled.GridViewKt;
import androidx.compose.material.icons.filled.ViewAgendaKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.data.model.BrowseState;
import com.zenletor.data.model.ViewMode;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ViewModeIconComposable implements Function2 {
    /**
     * Must hold a BrowseState, since the value is cast on each read.
     */
    public final State viewModeState;
    public ViewModeIconComposable(State viewModeState) {
        this.viewModeState = viewModeState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-770756563, changed, -1,
                        "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BrowserScreen.kt:749)");
            }
            State state = this.viewModeState;
            ViewMode viewMode = ((BrowseState) state.getValue()).getViewMode();
            ImageVector icon;
            // A null mode fails in this switch with NullPointerException, and an enum constant
            // beyond the three cases throws NoWhenBranchMatchedException.
            switch (viewMode) {
                // The list icon comes from the auto-mirrored set, so it flips in right-to-left
                // layouts; the agenda and grid icons do not.
                case LIST -> icon = ViewListKt.getViewList(Icons.AutoMirrored.Filled.INSTANCE);
                case COMPACT -> icon = ViewAgendaKt.getViewAgenda(Icons.Filled.INSTANCE);
                case GRID -> icon = GridViewKt.getGridView(Icons.Filled.INSTANCE);
                default -> throw new NoWhenBranchMatchedException();
            }
            ScreenCompose.Icon(icon, StringResources_androidKt.stringResource(R.string.cd_view_mode,
                            new Object[]{StringResources_androidKt.stringResource(((BrowseState) state.getValue()).getViewMode().getLabelRes(), composer, 0)}, composer, 0),
                    null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
