/*
 * Defers one of two text composables with a fixed string and changed flags. Branch 0 picks
 * SectionTitle, and every other value, such as 1 or -1, picks SectionLabel.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.screens.BrowserActions;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringContentLambda implements Function2 {
    public final int branch;
    public final String text;
    public final int changedBits;

    /**
     * The parameter order differs from the field order: the second argument is the changed flags
     * and the third is the branch.
     */
    public StringContentLambda(String str, int i, int i2) {
        this.branch = i2;
        this.text = str;
        this.changedBits = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (branch) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ArchiveReportDialogKt.SectionTitle(text, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                BrowserActions.SectionLabel(text, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
