/*
 * Restart callback that calls BrowseActions.InputField again with the label, change handler,
 * modifier, leading icon and default mask captured from the first call. It takes only the Composer
 * from its own arguments.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {
    public final String $label;
    public final Function0 $leadingIcon;
    public final Modifier $modifier;
    public final Function1 $onValueChange;
    /**
     * Holds the caller's change mask. Together with $$default, it is passed back into InputField
     * unchanged, apart from the low bit set in invoke.
     */
    public final int $$changed;
    public final int $$default;

    public ContentWrapper(String $label, Function1 $onValueChange, Modifier $modifier, Function0 $leadingIcon, int $$changed, int $$default) {
        this.$label = $label;
        this.$onValueChange = $onValueChange;
        this.$modifier = $modifier;
        this.$leadingIcon = $leadingIcon;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        Modifier modifier = this.$modifier;
        Function0 action = this.$leadingIcon;
        int i = this.$$default;
        BrowseActions.InputField(this.$label, this.$onValueChange, modifier, action, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), i);
        return Unit.INSTANCE;
    }
}
