/*
 * Plays long-press haptic feedback when invoked, by passing the captured HapticFeedback to
 * BrowserActions.performLongPress.
 */
package app.ui.screens;

import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;

import kotlin.Unit;

public final class LongPressHaptic implements kotlin.jvm.functions.Function0 {
    public final HapticFeedback feedback;
    // Both kinds perform the same long-press feedback.
    public final int kind;

    public LongPressHaptic(HapticFeedback hapticFeedback, int kind) {
        this.kind = kind;
        this.feedback = hapticFeedback;
    }

    @Override
    public final Object invoke() {
        // The case value never changes the result, so callers may pass either kind.
        switch (this.kind) {
            case 0: {
                BrowserActions.performLongPress(this.feedback);
                return Unit.INSTANCE;
            }
            default: {
                BrowserActions.performLongPress(this.feedback);
                return Unit.INSTANCE;
            }
        }
    }
}
