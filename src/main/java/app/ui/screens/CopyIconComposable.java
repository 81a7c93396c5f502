/*
 * Draws the filled ContentCopy icon with no description string. It is a shared, stateless
 * Function2 that takes the composer and the change bitmask.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ContentCopyKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CopyIconComposable implements Function2 { public static final CopyIconComposable INSTANCE = new CopyIconComposable();

        @Override

        public final Object invoke(Object $composer, Object $changed) {

          Composer composer = (Composer) $composer;

          int $changed2 = ((Number) $changed).intValue();

          // Work is done when the caller reports a change (low bits not 2) or when the composer
          // cannot skip. Otherwise the group is skipped.
          if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

            // The trace calls are guarded, so tracing costs nothing unless a trace is recording.
            // Each start is matched by the end call below.
            if (ComposerKt.isTraceInProgress()) {

              ComposerKt.traceEventStart(1887859387, $changed2, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-14.<anonymous> (BrowserScreen.kt:628)");

            }



            // Null is passed for the description and the modifier, and 0L for the following
            // argument, leaving their handling to ScreenCompose.Icon.
            ScreenCompose.Icon(ContentCopyKt.getContentCopy(Icons.Filled.INSTANCE), (String) null, (Modifier) null, 0L, composer, 48, 12);

            if (ComposerKt.isTraceInProgress()) {

              ComposerKt.traceEventEnd();

            }

          } else {

            // Skipping still moves the composer to the group end, so later groups line up.
            composer.skipToGroupEnd();

          }

          return Unit.INSTANCE;

        }

      }
