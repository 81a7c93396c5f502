/*
 * Stateless composable lambda that draws the filled Search icon with the localized cd_search
 * label. One shared INSTANCE serves every caller.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchIconComposable implements Function2 { public static final SearchIconComposable INSTANCE = new SearchIconComposable();

      @Override

      public final Object invoke(Object $composer, Object $changed) {

        Composer composer = (Composer) $composer;

        int $changed2 = ((Number) $changed).intValue();

        // The body is skipped only when the low two bits of $changed are 2 and the composer
        // permits skipping. For example, $changed 0 always runs.
        if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

          // The trace start and end are each guarded by the same check, so they pair up whenever
          // tracing is active.
          if (ComposerKt.isTraceInProgress()) {

            ComposerKt.traceEventStart(385512169, $changed2, -1, "com.zenletor.ui.screens.ComposableSingletons$HomeScreenKt.lambda-2.<anonymous> (HomeScreen.kt:136)");

          }



          // The label is resolved through stringResource during composition, and the other
          // optional arguments are left null or 0.
          ScreenCompose.Icon(androidx.compose.material.icons.filled.SearchKt.getSearch(androidx.compose.material.icons.Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_search, composer, 0), (androidx.compose.ui.Modifier) null, 0L, composer, 0, 12);

          if (ComposerKt.isTraceInProgress()) {

            ComposerKt.traceEventEnd();

          }

        } else {

          // A skipped run still advances to the group end.
          composer.skipToGroupEnd();

        }

        return Unit.INSTANCE;

      }

    }
