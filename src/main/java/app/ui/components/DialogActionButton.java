/*
 * Draws one of two dialog text buttons, chosen by kind, whenever Compose invokes it with a
 * Composer and changed flags. When the flags and composer say nothing changed, both skip to the
 * group end and keep the previous content. Kind 0 binds the button's enabled state to the stored
 * flag. Kind 1 remembers a ToggleAction that clears the flag and then calls the stored callback.
 */
package app.ui.components;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.ui.screens.ComposableSingletons3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Text buttons for the SFTP host keys dialog and the root text editor dialog.
 */
public final class DialogActionButton implements Function2 {
    /**
     * Kind 0 is the host-keys close button. Kind 1, or any value other than 0, is the editor
     * button.
     */
    public final int kind;
    public final Function0 onClick;
    public final MutableState state;

    /**
     * The two constructors differ only in argument order. This one, taking the callback first,
     * gives kind 0.
     */
    public DialogActionButton(Function0 onClick, MutableState state) {
        this.kind = 0;
        this.onClick = onClick;
        this.state = state;
    }

    /**
     * Taking the state first gives kind 1, which stores onRetry as the click callback.
     */
    public DialogActionButton(MutableState state, Function0 onRetry) {
        this.kind = 1;
        this.state = state;
        this.onClick = onRetry;
    }

    @Override
    public Object invoke(Object c, Object flagsObj) {
        int kind = this.kind;
        Composer c_ = (Composer) c;
        int flags = ((Number) flagsObj).intValue();
        switch (kind) {
            case 0: {
                // If the low two bits of the flags equal 2 and the composer is skipping, none of
                // the inputs changed, so drawing is skipped.
                if ((flags & 3) == 2 && c_.getSkipping()) {
                    c_.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-784287762, flags, -1, "com.zenletor.ui.components.SftpHostKeysDialog.<anonymous> (SftpHostKeysDialog.kt:109)");
                    // Enabled is the negation of the state, so the close button is disabled while
                    // the flag is true.
                    ButtonKt.TextButton(onClick, null, !((Boolean) state.getValue()).booleanValue(), null, null, null, null, null, null, ComposableSingletons.hostKeysCloseLabel, c_, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                if ((flags & 3) == 2 && c_.getSkipping()) {
                    c_.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1495766441, flags, -1, "com.zenletor.ui.screens.RootTextEditorDialog.<anonymous> (RootTextEditorDialog.kt:60)");
                    // The replace group encloses the remembered lambda so its slot stays fixed at
                    // this spot in the composition.
                    c_.startReplaceGroup(-1696971380);
                    MutableState state = this.state;
                    boolean z = c_.changed(state);
                    Function0 onClick = this.onClick;
                    boolean z2 = z | c_.changed(onClick);
                    Object rememberedValue = c_.rememberedValue();
                    // The lambda is rebuilt only when state or onClick changed, or when nothing is
                    // cached yet. Otherwise the same instance is reused across recompositions.
                    if (z2 || rememberedValue == Composer.Companion.getEmpty()) {
                        // A ToggleAction with kind 2 sets the state to false and then calls
                        // onClick.
                        rememberedValue = new ToggleAction(onClick, state, 2);
                        c_.updateRememberedValue(rememberedValue);
                    }
                    Function0 onClick2 = (Function0) rememberedValue;
                    c_.endReplaceGroup();
                    ButtonKt.TextButton(onClick2, null, false, null, null, null, null, null, null, ComposableSingletons3.composableLambda3, c_, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
