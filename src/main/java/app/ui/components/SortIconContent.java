/*
 * Draws the direction arrow on a sort-menu row when Compose invokes it. Only the row whose SortBy
 * is the selected one shows an arrow. The arrow points up for ascending and down otherwise, and
 * its content description is chosen to match the direction.
 */
package app.ui.components;

import com.zenletor.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.material.icons.filled.KeyboardArrowUpKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.data.model.SortBy;
import com.zenletor.data.model.SortOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Sort-menu row icon showing the current direction arrow when selected.
 */
public final class SortIconContent implements Function2 {
    /**
     * The SortBy this row represents. It is compared against current to decide whether the row
     * shows an arrow.
     */
    public final SortBy selected;
    public final SortBy current;
    public final SortOrder order;

    public SortIconContent(SortBy selected, SortBy current, SortOrder order) {
        this.selected = selected;
        this.current = current;
        this.order = order;
    }

    @Override
    public Object invoke(Object c, Object flagsObj) {
        Composer c_ = (Composer) c;
        int flags = ((Number) flagsObj).intValue();
        // If the low two bits of the flags equal 2 and the composer is skipping, nothing changed,
        // so drawing is skipped.
        if ((flags & 3) == 2 && c_.getSkipping()) {
            c_.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1620085799, flags, -1, "com.zenletor.ui.components.FileSortMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FileSortMenu.kt:43)");
            // SortBy values are compared by reference. A non-matching row draws nothing at all,
            // not even a blank icon.
            if (selected == current) {
                // Any order other than ASCENDING, including null, counts as descending here.
                boolean asc = order == SortOrder.ASCENDING;
                ImageVector iconVec = asc ? KeyboardArrowUpKt.getKeyboardArrowUp(Icons.Filled.INSTANCE) : KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE);
                // The content description is looked up from the cd_sort_ascending or
                // cd_sort_descending resource to match the arrow, so accessibility services
                // announce the direction.
                FileSortMenuKt.SortArrowIcon(iconVec, StringResources_androidKt.stringResource(asc ? R.string.cd_sort_ascending : R.string.cd_sort_descending, c_, 0), c_, 0);
            }
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
