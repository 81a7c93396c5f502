/*
 * Turns a one-argument click callback into a no-argument action bound to one FileItem. Mode 0
 * passes the item's path string, and any other mode passes the FileItem itself.
 */
package app.ui.screens;

import com.zenletor.data.model.FileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemClickAction implements Function0 {
    public final int mode;
    public final Function1 onClick;
    public final FileItem item;

    public ItemClickAction(Function1 onClick, FileItem item, int i) {
        this.mode = i;
        this.onClick = onClick;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // Only this branch hands the callback a String. A mode-0 instance therefore needs
                // a callback that expects a path, not a FileItem.
                String path = item.getPath();
                onClick.invoke(path);
                return Unit.INSTANCE;
            }
            case 1:
                onClick.invoke(item); return Unit.INSTANCE;
            case 2:
                onClick.invoke(item); return Unit.INSTANCE;
            case 3:
                onClick.invoke(item); return Unit.INSTANCE;
            case 4:
                onClick.invoke(item); return Unit.INSTANCE;
            default:
                onClick.invoke(item); return Unit.INSTANCE;
        }
    }
}
