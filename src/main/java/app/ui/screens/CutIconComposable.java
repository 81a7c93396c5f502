/*
 * Draws the filled ContentCut icon with no description string. One shared stateless instance is
 * cast from the untyped composer and change arguments on every call.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ContentCutKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CutIconComposable implements Function2 { public static final CutIconComposable INSTANCE = new CutIconComposable();

        @Override

        public final Object invoke(Object $composer, Object $changed) {

          Composer composer = (Composer) $composer;

          int $changed2 = ((Number) $changed).intValue();

          // For example, $changed 2 on a skipping composer goes to skipToGroupEnd, while $changed
          // 1 or a non-skipping composer runs the body.
          if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

            // Tracing is checked separately before start and before end, so neither call happens
            // when no trace is active.
            if (ComposerKt.isTraceInProgress()) {

              ComposerKt.traceEventStart(-598834150, $changed2, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-16.<anonymous> (BrowserScreen.kt:638)");

            }



            // The icon argument comes from the filled icon set, and the last two integers are
            // passed to ScreenCompose.Icon unchanged.
            ScreenCompose.Icon(ContentCutKt.getContentCut(Icons.Filled.INSTANCE), (String) null, (Modifier) null, 0L, composer, 48, 12);

            if (ComposerKt.isTraceInProgress()) {

              ComposerKt.traceEventEnd();

            }

          } else {

            // A skipped group must still be closed here for the composer to stay in step.
            composer.skipToGroupEnd();

          }

          return Unit.INSTANCE;

        }

      }
