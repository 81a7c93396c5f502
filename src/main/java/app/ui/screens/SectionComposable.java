/*
 * Stores every argument of a StorageSearchScreenKt.StorageSearchScreen call so the screen can be
 * composed again from a Composer alone. invoke discards its integer argument and sets the lowest
 * bit of the stored flags before passing them through updateChangedFlags. It then forwards the two
 * booleans, the three callbacks, the scan view model, the title and the content callback in
 * constructor order.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.browse.FileScanViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionComposable implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function1 onDismiss;
    public final FileScanViewModel state;
    public final String title;
    public final Function0 content;
    public final int flags;

    public SectionComposable(boolean enabled, boolean visible, Function0 onClick, Function0 onLongClick, Function1 onDismiss, FileScanViewModel state, String title, Function0 content, int flags) {
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.state = state;
        this.title = title;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        Integer num = (Integer) p1;
        // Unboxing throws on a null argument before the screen is called.
        num.intValue();
        int i = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        String title = this.title;
        Function0 content = this.content;
        // enabled and visible are adjacent booleans, so swapping them still compiles; keep their
        // order in step with StorageSearchScreen.
        StorageSearchScreenKt.StorageSearchScreen(enabled, visible, onClick, onLongClick, onDismiss, state, title, content, composer, i);
        return Unit.INSTANCE;
    }
}
