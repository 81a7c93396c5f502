/*
 * Draws the direction arrow for the sort-order picker row when Compose invokes it. It shows an up
 * arrow for ASCENDING and a down arrow otherwise, with no content description. When the flags and
 * composer report no change, it skips drawing.
 */
package app.ui.components;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.material.icons.filled.KeyboardArrowUpKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.zenletor.data.model.SortOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Arrow icon for the file sort-order picker row.
 */
public final class SortOrderIcon implements Function2 {
    /**
     * The order the arrow reflects. It is compared only against ASCENDING.
     */
    public final SortOrder order;

    public SortOrderIcon(SortOrder order) {
        this.order = order;
    }

    @Override
    public Object invoke(Object c, Object flagsObj) {
        Composer c_ = (Composer) c;
        int flags = ((Number) flagsObj).intValue();
        // If the low two bits equal 2 and the composer is skipping, the previous icon is kept.
        if ((flags & 3) == 2 && c_.getSkipping()) {
            c_.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1944355398, flags, -1, "com.zenletor.ui.components.FileSortMenu.<anonymous>.<anonymous>.<anonymous> (FileSortMenu.kt:77)");
            // ASCENDING maps to the up arrow here.
            boolean asc = order == SortOrder.ASCENDING;
            // Any value other than ASCENDING, including null, selects the down arrow.
            ImageVector iconVec = asc ? KeyboardArrowUpKt.getKeyboardArrowUp(Icons.Filled.INSTANCE) : KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE);
            // A null description leaves the icon without text for accessibility services.
            FileSortMenuKt.SortArrowIcon(iconVec, (String) null, c_, 48);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
