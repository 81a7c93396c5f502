/*
 * Captures the full argument list of a HomeScreen call, including two changed-flag words, so the
 * call can be made again later with only a Composer. invoke ignores its integer argument, adjusts
 * the stored flags through updateChangedFlags, and forwards every captured field in constructor
 * order. Only the first flag word gets its lowest bit set before adjustment.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.browse.BrowserViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeInvoker implements Function2 {
    public final BrowserViewModel viewModel;
    public final Function1 onSelect;
    public final Function2 content;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function1 onItemChange;
    public final boolean enabled;
    public final Function0 onToggle;
    public final Function1 onLongPress;
    public final Function0 onClick;
    /**
     * Two masks are kept because HomeScreen takes two flag arguments; flags2 is adjusted without
     * setting any extra bit.
     */
    public final int flags;
    public final int flags2;

    public ComposeInvoker(BrowserViewModel viewModel, Function1 onSelect, Function2 content, Function0 onDismiss, Function0 onConfirm, Function0 onCancel, Function1 onItemChange, boolean enabled, Function0 onToggle, Function1 onLongPress, Function0 onClick, int flags, int flags2) {
        this.viewModel = viewModel;
        this.onSelect = onSelect;
        this.content = content;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onItemChange = onItemChange;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.onLongPress = onLongPress;
        this.onClick = onClick;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        Integer num = (Integer) p1;
        // The integer is unboxed and discarded, so a null argument throws here before HomeScreen
        // is called.
        num.intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
        BrowserViewModel viewModel = this.viewModel;
        Function1 onLongPress = this.onLongPress;
        Function0 onClick = this.onClick;
        // Argument order must match HomeScreen's parameters exactly. The five Function0 callbacks
        // (onDismiss, onConfirm, onCancel, onToggle, onClick) share a type, so swapping any two of
        // them would still compile.
        HomeScreenKt.HomeScreen(viewModel, onSelect, content, onDismiss, onConfirm, onCancel, onItemChange, enabled, onToggle, onLongPress, onClick, composer, changedFlags, changedFlags2);
        return Unit.INSTANCE;
    }
}
