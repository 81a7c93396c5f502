/*
 * Draws a search icon labelled with the localized R.string.cd_search_files text. It is one shared
 * instance of a stateless Function2 that a slot calls with the Composer and the change flags.
 */
package app.ui.screens;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchIcon2 implements Function2 {
    public static final SearchIcon2 INSTANCE = new SearchIcon2();

    public SearchIcon2() {
    }

    public final void content(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer may skip, nothing is redrawn.
        // Any other mask, such as 0, draws the icon again.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(63636472, $changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-28.<anonymous> (BrowserScreen.kt:738)");
            }
            // The label is looked up through the Composer on each draw, so it follows the current
            // resources.
            ScreenCompose.Icon(SearchKt.getSearch(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_search_files, (Composer) $composer, 0), null, 0, $composer, 0, 12);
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
