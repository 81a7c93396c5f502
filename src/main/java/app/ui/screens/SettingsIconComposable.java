/*
 * Stateless composable lambda that draws the filled Settings icon labelled with the localized
 * action_settings string. The shared INSTANCE is cast from untyped composer and change arguments.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsIconComposable implements Function2 { public static final SettingsIconComposable INSTANCE = new SettingsIconComposable();

      @Override

      public final Object invoke(Object $composer, Object $changed) {

        Composer composer = (Composer) $composer;

        int $changed2 = ((Number) $changed).intValue();

        // For example, $changed 2 with a skipping composer skips, while $changed 2 with a composer
        // that cannot skip still draws.
        if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

          // Tracing runs only while a trace is recording, with start and end around the icon call.
          if (ComposerKt.isTraceInProgress()) {

            ComposerKt.traceEventStart(-1143933280, $changed2, -1, "com.zenletor.ui.screens.ComposableSingletons$HomeScreenKt.lambda-3.<anonymous> (HomeScreen.kt:139)");

          }



          // The label comes from resources during composition, so it follows the resources current
          // at that run.
          ScreenCompose.Icon(androidx.compose.material.icons.filled.SettingsKt.getSettings(androidx.compose.material.icons.Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.action_settings, composer, 0), (androidx.compose.ui.Modifier) null, 0L, composer, 0, 12);

          if (ComposerKt.isTraceInProgress()) {

            ComposerKt.traceEventEnd();

          }

        } else {

          // Skipping closes the group so the composer's position matches the recorded tree.
          composer.skipToGroupEnd();

        }

        return Unit.INSTANCE;

      }

    }
