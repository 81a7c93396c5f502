/*
 * Composable lambda that draws the filled Visibility icon when the captured flag is true and
 * VisibilityOff when it is false, with no description string. Each instance fixes the flag at
 * construction, so showing the other icon needs a new instance.
 */
package app.ui.screens;

import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.material.icons.filled.VisibilityOffKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VisibilityIconComposable implements Function2 {
  /**
   * Read on each run that is not skipped to pick the icon.
   */
  public final boolean $showHidden;

  public VisibilityIconComposable(boolean $showHidden) {
    this.$showHidden = $showHidden;
  }

  @Override

  public final Object invoke(Object $composer, Object $changed) {

    Composer composer = (Composer) $composer;

    int $changed2 = ((Number) $changed).intValue();

    // Only $changed and the composer decide skipping. The captured flag is not compared, so a
    // skipped run keeps the icon drawn before.
    if ((($changed2 & 3) != 2) || !composer.getSkipping()) {

      if (ComposerKt.isTraceInProgress()) {

        ComposerKt.traceEventStart(777976381, $changed2, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BrowserScreen.kt:679)");

      }

      // For example, $showHidden true picks getVisibility and false picks getVisibilityOff. Both
      // come from the filled icon set.
      ScreenCompose.Icon(this.$showHidden ? VisibilityKt.getVisibility(androidx.compose.material.icons.Icons.Filled.INSTANCE) : VisibilityOffKt.getVisibilityOff(androidx.compose.material.icons.Icons.Filled.INSTANCE), (String) null, (androidx.compose.ui.Modifier) null, 0L, composer, 48, 12);

      if (ComposerKt.isTraceInProgress()) {

        ComposerKt.traceEventEnd();

      }

    } else {

      // A skipped run still moves to the group end so following groups stay aligned.
      composer.skipToGroupEnd();

    }

    return Unit.INSTANCE;

  }

}
