/*
 * Draws one of two dialog buttons, chosen by kind, each with a click lambda cached in the
 * composition. Kind 0 caches a FlagSetterAction on its state and enables the button from three
 * other states. Kind 1 caches a UiActionTask over the view model, bookmark and state, and labels
 * the button with the stored name. Both skip drawing when the flags and composer report no change.
 */
package app.ui.components;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.zenletor.data.model.Bookmark;

import app.browse.BrowserViewModel;
import app.cache.pending.UiActionTask;
import app.ui.screens.LabelTextContent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Dialog button content for the SFTP host keys dialog and the Home screen bookmark dialog.
 */
public final class DialogButtonContent implements Function2 {
    /**
     * Kind 0 is set by the four-state constructor. Kind 1 is set by the bookmark constructor, and
     * any other value would also take the bookmark branch.
     */
    public final int kind;
    public final MutableState state;
    /**
     * In kind 0 these three fields hold MutableStates: two booleans and a list. In kind 1 they
     * hold the BrowserViewModel, the Bookmark and the bookmark name String.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogButtonContent(MutableState state, MutableState state2, MutableState state3, MutableState state4) {
        this.kind = 0;
        this.state = state;
        this.first = state2;
        this.second = state3;
        this.third = state4;
    }

    /**
     * The name goes into third and is used only as the button label.
     */
    public DialogButtonContent(BrowserViewModel viewModel, Bookmark bookmark, MutableState state, String bookmarkName) {
        this.kind = 1;
        this.first = viewModel;
        this.second = bookmark;
        this.state = state;
        this.third = bookmarkName;
    }

    @Override
    public Object invoke(Object c, Object flagsObj) {
        int kind = this.kind;
        Composer c_ = (Composer) c;
        int flags = ((Number) flagsObj).intValue();
        switch (kind) {
            case 0: {
                if ((flags & 3) == 2 && c_.getSkipping()) {
                    c_.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1122575312, flags, -1, "com.zenletor.ui.components.SftpHostKeysDialog.<anonymous> (SftpHostKeysDialog.kt:103)");
                    c_.startReplaceGroup(1206657957);
                    MutableState state = this.state;
                    boolean z = c_.changed(state);
                    Object rememberedValue = c_.rememberedValue();
                    if (z || rememberedValue == Composer.Companion.getEmpty()) {
                        // Cached per state instance and rebuilt only when state changes or nothing
                        // is stored yet.
                        rememberedValue = new FlagSetterAction(state, 8);
                        c_.updateRememberedValue(rememberedValue);
                    }
                    Function0 onDone = (Function0) rememberedValue;
                    c_.endReplaceGroup();
                    // The button is enabled only when both boolean states are false and the list
                    // is non-empty. For example, false, false and a list of 2 enable it, while an
                    // empty list or either flag true disables it.
                    ButtonKt.TextButton(onDone, null, !((Boolean) ((MutableState) first).getValue()).booleanValue() && !((Boolean) ((MutableState) second).getValue()).booleanValue() && !((List) ((MutableState) third).getValue()).isEmpty(), null, null, null, null, null, null, ComposableSingletons.hostKeysActionLabel, c_, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                if ((flags & 3) == 2 && c_.getSkipping()) {
                    c_.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(484018566, flags, -1, "com.zenletor.ui.screens.HomeScreen.<anonymous>.<anonymous> (HomeScreen.kt:428)");
                    c_.startReplaceGroup(-2097873223);
                    BrowserViewModel viewModel = (BrowserViewModel) first;
                    // The view model is compared by instance and the bookmark by equality. A
                    // change in either rebuilds the cached task.
                    boolean z = c_.changedInstance(viewModel);
                    Bookmark bookmark = (Bookmark) second;
                    z |= c_.changed(bookmark);
                    Object rememberedValue = c_.rememberedValue();
                    if (z || rememberedValue == Composer.Companion.getEmpty()) {
                        // The cached task takes the view model, the bookmark, the state and a kind
                        // of 14. Its behaviour lives in UiActionTask.
                        rememberedValue = new UiActionTask(viewModel, bookmark, state, 14);
                        c_.updateRememberedValue(rememberedValue);
                    }
                    Function0 onDone2 = (Function0) rememberedValue;
                    c_.endReplaceGroup();
                    // The label is a remembered composable lambda that shows the name stored in
                    // third.
                    ButtonKt.TextButton(onDone2, null, false, null, null, null, null, null, null, ComposableLambdaKt.rememberComposableLambda(1421945667, true, new LabelTextContent((String) third, 0), c_, 54), c_, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
