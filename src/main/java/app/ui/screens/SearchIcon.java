/*
 * Draws the filled search icon as a stateless composable lambda, with no description text. The
 * runtime's change flags and skipping state decide whether the draw happens at all.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

public final class SearchIcon implements ComposeLambdas.ItemCallback {
    /**
     * Singleton instance, reused because nothing is captured.
     */
    public static final SearchIcon INSTANCE = new SearchIcon();

    public SearchIcon() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips only if the flags mask to 2 and the composer is skipping. For example, changed=5
        // masks to 1 and draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Trace events appear only when a trace is in progress.
                ComposerKt.traceEventStart(-1220674621, changed, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-52.<anonymous> (BrowserScreen.kt:1502)");
            }
            // Passes null as the description and 48 as the flag argument. The other icons resolve
            // a string and pass 0 there.
            ScreenCompose.Icon(SearchKt.getSearch(Icons.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
