/*
 * Stateless composable lambda that draws the filled Close icon, labelled with the localized
 * cd_close string. It takes the composer and the change bitmask as untyped arguments.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The class keeps no fields, so this one shared instance serves every caller.
 */
public final class CloseIconComposable implements Function2 { public static final CloseIconComposable INSTANCE = new CloseIconComposable();

      @Override

      public final Object invoke(Object $composer, Object $changed) {

        Composer composer = (Composer) $composer;

        int $changed2 = ((Number) $changed).intValue();

        // The body runs unless the low two bits of $changed equal 2 and the composer allows
        // skipping. For example, $changed 6 gives 6&3 = 2, so a skipping composer jumps past the
        // group.
        if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

          if (ComposerKt.isTraceInProgress()) {

            ComposerKt.traceEventStart(-208145117, $changed2, -1, "com.zenletor.ui.screens.ComposableSingletons$BrowserScreenKt.lambda-1.<anonymous> (BrowserScreen.kt:509)");

          }



          // The label is looked up through stringResource during composition, so it comes from the
          // resources current at that run.
          ScreenCompose.Icon(androidx.compose.material.icons.filled.CloseKt.getClose(androidx.compose.material.icons.Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_close, composer, 0), (androidx.compose.ui.Modifier) null, 0L, composer, 0, 12);

          if (ComposerKt.isTraceInProgress()) {

            ComposerKt.traceEventEnd();

          }

        } else {

          // Even a skipped run must close its group, so the composer's position stays aligned with
          // the recorded tree.
          composer.skipToGroupEnd();

        }

        return Unit.INSTANCE;

      }

    }
