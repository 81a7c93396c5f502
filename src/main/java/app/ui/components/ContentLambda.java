/*
 * Reruns one of eight composables, chosen by kind, with three stored arguments and recomputed
 * changed flags whenever Compose invokes it with a Composer and an Integer. The arguments are held
 * as Object and cast back per branch. The Integer is ignored, and each branch passes
 * updateChangedFlags(changedBits | 1) in its place.
 */
package app.ui.components;

import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import app.browse.BrowseSettingsViewModel;
import app.browse.BrowserViewModel;
import app.browse.RunningTransfer;
import app.helpers.AppUtils;
import app.storage.StorageVolumeDetails;
import app.storage.StorageVolumeInfo;
import app.theme.AppTheme;
import app.theme.ThemeMode;
import app.ui.dialogs.ConnectionHelper;
import app.ui.screens.ActionComponents;
import app.ui.screens.BrowserActions;
import app.ui.screens.ConnectionsScreenComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for dialog, screen and theme composables.
 */
public final class ContentLambda implements Function2 {
    /**
     * 0 is the delete dialog, 1 the text input, 2 the running-transfer banner, 3 the connections
     * screen, 4 the connection confirm dialog, 5 the browse settings screen and 6 the storage
     * volume row. Any other value wraps content in the app theme.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changedBits;

    /**
     * Both constructors take five arguments. Java picks this one when the third argument is
     * statically a Function0, because that signature is more specific. It stores that callback in
     * second and the second argument in third, so the argument order is not the field order.
     */
    public ContentLambda(Object first, Object third, Function0 second, int bits, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.changedBits = bits;
    }

    /**
     * Chosen when the third argument is not statically a Function0. It stores the arguments in
     * field order.
     */
    public ContentLambda(Object first, Object second, Object third, int bits, int kind) {
        this.kind = kind;
        this.first = first;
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
                flagsObj_.intValue();
                // For example, a changedBits of 0 becomes 1 and 8 becomes 9 before
                // updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ConnectionHelper.DeleteDialog((DeleteDialogModel) first, (Function0) second, (Function0) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                flagsObj_.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                C1.c_2 onValueChange = (C1.c_2) second;
                // The modifier is read from third and passed first, and the text is read from
                // first and passed second.
                InputFields.TextInput((Modifier) third, (String) first, onValueChange, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                flagsObj_.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                Modifier modifier = (Modifier) third;
                Function0 onClick = (Function0) second;
                // The banner takes its modifier from third and its click handler from second, in
                // that order after the transfer.
                BrowserActions.RunningTransferBanner((RunningTransfer) first, modifier, onClick, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                flagsObj_.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ConnectionsScreenComponents.ConnectionsScreen((BrowserViewModel) first, (Function0) second, (Function0) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                flagsObj_.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ConnectionsScreenComponents.ConnectionConfirmDialog((String) first, (Function0) second, (Function0) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                flagsObj_.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // Unlike the other branches, the view model is taken from third and passed last,
                // after the callback.
                AppUtils.BrowseSettingsScreen((String) first, (Function0) second, (BrowseSettingsViewModel) third, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                flagsObj_.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // The details object comes from third and is passed before the callback in second.
                ActionComponents.StorageVolumeRow((StorageVolumeInfo) first, (StorageVolumeDetails) third, (Function0) second, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                flagsObj_.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ColorScheme colorScheme = (ColorScheme) second;
                ComposableLambda content = (ComposableLambda) third;
                // The default branch expects a ThemeMode in first, a ColorScheme in second and a
                // ComposableLambda in third. Other types fail their casts.
                AppTheme.ThemedContent((ThemeMode) first, colorScheme, content, c_, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
