/*
 * Stateless composable lambda that draws the filled FolderOpen icon with no description string. A
 * single shared INSTANCE is reused across compositions.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FolderOpenKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FolderOpenIconComposable implements Function2 { public static final FolderOpenIconComposable INSTANCE = new FolderOpenIconComposable();

    @Override

    public final Object invoke(Object $composer, Object $changed) {

      Composer composer = (Composer) $composer;

      int $changed2 = ((Number) $changed).intValue();

      // The body is skipped only when the low two bits of $changed are 2 and the composer reports
      // skipping. Either condition failing forces a run.
      if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

        if (ComposerKt.isTraceInProgress()) {

          ComposerKt.traceEventStart(-1728688131, $changed2, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-11.<anonymous> (BrowserScreen.kt:597)");

        }



        // Null and 0L fill the description, modifier and following argument, and 48 and 12 go to
        // ScreenCompose.Icon as they are.
        ScreenCompose.Icon(FolderOpenKt.getFolderOpen(Icons.Filled.INSTANCE), (String) null, (Modifier) null, 0L, composer, 48, 12);

        if (ComposerKt.isTraceInProgress()) {

          ComposerKt.traceEventEnd();

        }

      } else {

        // Skipping jumps to the group end so the composer stays aligned.
        composer.skipToGroupEnd();

      }

      return Unit.INSTANCE;

    }

  }
