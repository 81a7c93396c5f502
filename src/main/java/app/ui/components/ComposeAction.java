/*
 * Stores up to four arguments, a changed-flags value and a kind for one composable call, and
 * reruns that call when Compose invokes it with a Composer and an Integer. Each branch of invoke
 * casts the stored Objects back to the parameter types of one composable and passes them with the
 * current Composer. Every branch ignores the incoming Integer and derives the flags it passes on
 * from changedBits with the low bit set.
 */
package app.ui.components;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.zenletor.data.model.FileTypeFilter;
import com.zenletor.data.model.RemoteConnection;
import com.zenletor.data.model.SortBy;
import com.zenletor.data.model.SortOrder;

import app.compat.AppHelpers;
import app.compat.CompatHelpers;
import app.ui.dialogs.ConnectionHelper;
import app.ui.screens.ActionComponents;
import app.ui.screens.BrowserActions;
import app.ui.screens.ConnectionsScreenComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose restart lambda: (Composer, int) -> Unit.
 */
public final class ComposeAction implements Function2 {
    /**
     * Selects the branch in invoke. 0 is the delete-choice dialog, 1 the text-choice dialog, 2 the
     * file sort menu, 3 the file type filter row and 4 the connection card. Any other value,
     * including the 5 fixed by the icon-button constructor, draws an icon action button.
     */
    public final int kind;
    /**
     * The meaning of each of these four fields depends on kind. Branches 0 to 4 pass them in the
     * order first, fourth, second, third. The default branch passes them in the order first,
     * second, third, fourth.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * These are the changed flags from the original call. invoke ORs them with 1 before handing
     * them to updateChangedFlags, which marks the rerun as forced.
     */
    public final int changedBits;

    /**
     * Fixes kind to 5 and places icon, label, modifier and onClick so they match the order in
     * which the default branch reads them.
     */
    public ComposeAction(ImageVector icon, String label, Modifier modifier, Function0 onClick, int bits) {
        this.kind = 5;
        this.first = icon;
        this.second = label;
        this.third = modifier;
        this.fourth = onClick;
        this.changedBits = bits;
    }

    /**
     * The parameter order (first, fourth, second, third) differs from the field order but matches
     * the order branches 0 to 4 pass arguments. A value given in the wrong slot fails its cast in
     * invoke with a ClassCastException.
     */
    public ComposeAction(Object first, Object fourth, Object second, Object third, int bits, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.changedBits = bits;
    }

    @Override
    public Object invoke(Object c, Object flagsObj) {
        int kind = this.kind;
        Composer c_ = (Composer) c;
        Integer flagsObj_ = (Integer) flagsObj;
        switch (kind) {
            case 0: {
                // The Integer is only unboxed and its value is unused, so a null here throws
                // NullPointerException before the composable runs.
                flagsObj_.intValue();
                // For example, a changedBits of 6 becomes 6 | 1 = 7 before it is passed to
                // updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                AppHelpers.DeleteChoiceDialog((DeleteChoiceDialogModel) first, (Function0) fourth, (Function0) second, (Function0) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                flagsObj_.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ConnectionHelper.TextChoiceDialog((String) first, (Function0) fourth, (Function0) second, (Function0) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                flagsObj_.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                CompatHelpers.fileSortMenu((SortBy) first, (SortOrder) fourth, (C1.c_2) second, (C1.c_2) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                flagsObj_.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                BrowserActions.FileTypeFilterRow((FileTypeFilter) first, (C1.c_2) fourth, (PaddingValues) second, (Modifier) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                flagsObj_.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ConnectionsScreenComponents.ConnectionCard((RemoteConnection) first, (Function0) fourth, (Function0) second, (Function0) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                // getClass acts only as a null check on the unused Integer, like intValue in the
                // other branches.
                flagsObj_.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                Modifier modifier = (Modifier) third;
                Function0 onClick = (Function0) fourth;
                ActionComponents.IconActionButton((ImageVector) first, (String) second, modifier, onClick, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
