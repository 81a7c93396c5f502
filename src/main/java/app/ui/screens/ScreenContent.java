/*
 * Supplies two nested pieces of slot content for the duplicates screen's top bar, picked by mode.
 * Any non-zero mode builds the top app bar, passing ComposableSingletons2.lambda1 as its first
 * argument. As its third argument it passes a remembered lambda that wraps a new mode-0
 * ScreenContent sharing the same callback and state. Mode 0 draws an icon button that runs
 * onNavigate and shows ComposableSingletons2.lambda20.
 */
package app.ui.screens;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;

import app.browse.DuplicateState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final int mode;
    public final Function0 onNavigate;
    public final State uiState;

    public ScreenContent(Function0 onNavigate, State uiState, int i) {
        this.mode = i;
        this.onNavigate = onNavigate;
        this.uiState = uiState;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (mode) {
            case 0: {
                Composer $this$IconButton = (Composer) p0;
                int $changed = ((Number) p1).intValue();
                if (($changed & 3) == 2 && $this$IconButton.getSkipping()) {
                    $this$IconButton.skipToGroupEnd();

                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(800698654, $changed, -1, "com.zenletor.ui.screens.DuplicatesScreen.<anonymous>.<anonymous> (DuplicatesScreen.kt:57)");
                    }
                    // The button is enabled only while the current DuplicateState is not removing,
                    // which blocks navigation during a removal. Reading uiState.getValue() inside
                    // composition makes this block recompose when the state changes.
                    boolean z = !((DuplicateState) this.uiState.getValue()).removing;
                    ComposableLambda lambda20 = ComposableSingletons2.lambda20;
                    IconButtonKt.IconButton(this.onNavigate, null, z, null, null, lambda20, $this$IconButton, 196608, 26);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer $this$TopAppBar = (Composer) p0;
                int $changed = ((Number) p1).intValue();
                if (($changed & 3) == 2 && $this$TopAppBar.getSkipping()) {
                    $this$TopAppBar.skipToGroupEnd();

                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1966280024, $changed, -1, "com.zenletor.ui.screens.DuplicatesScreen.<anonymous> (DuplicatesScreen.kt:56)");
                    }
                    // rememberComposableLambda with key 800698654 keeps one wrapper across
                    // recompositions and swaps in the new block each time. The inner mode-0
                    // instance, whose trace call reports the same key, therefore sees the latest
                    // onNavigate and uiState without a new slot identity.
                    ScreenCompose.TopAppBar(ComposableSingletons2.lambda1, null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(800698654, true, new ScreenContent(this.onNavigate, this.uiState, 0), $this$TopAppBar, 54), null, 0.0f, null, null, null, $this$TopAppBar, 390, 250);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
