/*
 * Wraps a MoreIndicator call, with a fixed count and changed flags, as a function of (Composer,
 * int).
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntContentLambda implements Function2 {
    public final int count;
    public final int changedBits;

    public IntContentLambda(int count, int changedBits) {
        this.count = count;
        this.changedBits = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The int argument is ignored. Forcing the lowest flag bit makes the indicator recompose
        // with the stored count.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        ArchiveReportDialogKt.MoreIndicator(count, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
