/*
 * Stores every argument of a BrowserFileRowMenu.FileRowMenu call so the row can be composed again
 * from a Composer alone. invoke discards its integer argument and passes flags through
 * updateChangedFlags with its lowest bit set, and flags2 unchanged. It then forwards the file
 * item, the state booleans, the five callbacks, the trailing content and the modifier in
 * constructor order.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.zenletor.data.model.FileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FileRowComposable implements Function2 {
    public final FileItem fileItem;
    /**
     * selectionMode, menuExpanded and enabled are adjacent booleans here and in FileRowMenu. A
     * swap among them compiles, so their order must be kept in step when parameters change.
     */
    public final boolean selected;
    public final Function1 onSelect;
    public final boolean selectionMode;
    public final boolean menuExpanded;
    public final boolean enabled;
    public final Function1 onMenuAction;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismissMenu;
    public final Function2 trailingContent;
    public final Modifier modifier;
    public final int flags;
    public final int flags2;

    public FileRowComposable(FileItem fileItem, boolean selected, Function1 onSelect, boolean selectionMode, boolean menuExpanded, boolean enabled, Function1 onMenuAction, Function0 onClick, Function0 onLongClick, Function0 onDismissMenu, Function2 trailingContent, Modifier modifier, int flags, int flags2) {
        this.fileItem = fileItem;
        this.selected = selected;
        this.onSelect = onSelect;
        this.selectionMode = selectionMode;
        this.menuExpanded = menuExpanded;
        this.enabled = enabled;
        this.onMenuAction = onMenuAction;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismissMenu = onDismissMenu;
        this.trailingContent = trailingContent;
        this.modifier = modifier;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
        FileItem fileItem = this.fileItem;
        Function2 trailingContent = this.trailingContent;
        Modifier modifier = this.modifier;
        // FileRowMenu receives the twelve captured values first, then the composer and both
        // adjusted masks.
        BrowserFileRowMenu.FileRowMenu(fileItem, selected, onSelect, selectionMode, menuExpanded, enabled, onMenuAction, onClick, onLongClick, onDismissMenu, trailingContent, modifier, composer, changedFlags, changedFlags2);
        return Unit.INSTANCE;
    }
}
