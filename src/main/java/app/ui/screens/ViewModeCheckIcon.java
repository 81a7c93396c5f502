/*
 * Draws a check mark labelled with R.string.cd_selected only when the current BrowseState view
 * mode equals the mode captured at construction; otherwise it draws nothing.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CheckKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.data.model.BrowseState;
import com.zenletor.data.model.ViewMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ViewModeCheckIcon implements Function2 {
    public final State $browseState;
    /**
     * The mode this instance stands for. Each instance compares its own mode against the shared
     * browse state.
     */
    public final ViewMode $viewMode;

    public ViewModeCheckIcon(ViewMode $viewMode, State $browseState) {
        this.$viewMode = $viewMode;
        this.$browseState = $browseState;
    }

    public final void content(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-419583624, $changed, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BrowserScreen.kt:779)");
            }
            // Reading the State here makes this content depend on it, so a change of view mode
            // redraws it. For example, with GRID captured, the check shows while the state says
            // GRID and disappears once it says LIST.
            if (((BrowseState) ((State) this.$browseState).getValue()).getViewMode() == this.$viewMode) {
                ScreenCompose.Icon(CheckKt.getCheck(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_selected, (Composer) $composer, 0), null, 0, $composer, 0, 12);
            }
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
