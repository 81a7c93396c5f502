/*
 * Draws the filled FolderOpen icon with no description string, the same drawing as
 * FolderOpenIconComposable. It is kept as its own shared singleton.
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

public final class FolderOpenNullIconComposable implements Function2 { public static final FolderOpenNullIconComposable INSTANCE = new FolderOpenNullIconComposable();

        @Override

        public final Object invoke(Object $composer, Object $changed) {

          Composer composer = (Composer) $composer;

          int $changed2 = ((Number) $changed).intValue();

          // For example, $changed 3 gives 3&3 = 3, which is not 2, so the icon is drawn even if
          // the composer could skip.
          if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

            // The tracing calls run only while a trace is recording, and the start and end bracket
            // the icon call.
            if (ComposerKt.isTraceInProgress()) {

              ComposerKt.traceEventStart(79585628, $changed2, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-12.<anonymous> (BrowserScreen.kt:620)");

            }



            // The description and modifier are null, so the icon carries no label string from this
            // lambda.
            ScreenCompose.Icon(FolderOpenKt.getFolderOpen(Icons.Filled.INSTANCE), (String) null, (Modifier) null, 0L, composer, 48, 12);

            if (ComposerKt.isTraceInProgress()) {

              ComposerKt.traceEventEnd();

            }

          } else {

            // A skipped call still ends its group so the next group is read in order.
            composer.skipToGroupEnd();

          }

          return Unit.INSTANCE;

        }

      }
