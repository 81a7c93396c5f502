/*
 * Provides two unrelated composable bodies in one class, chosen by a kind code fixed by the
 * constructor: a category screen top bar and a text button that starts a remembered task. The
 * generic fields hold different types for each kind, and invoke casts them back by kind, so a
 * field's meaning depends on which constructor built the instance.
 */
package app.ui.screens;

import android.content.Context;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.zenletor.data.model.CategorySort;

import app.cache.pending.StreamCopyTask;
import app.index.BrowseParams;
import app.ui.components.ComposeSlotLambda;
import app.ui.components.MenuItemContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenSlotContent implements Function2 {
    /**
     * 0 from the first constructor, 1 from the second; invoke sends every value other than 0 to
     * the button branch.
     */
    public final int kind;
    /**
     * Browse parameters for kind 0, coroutine scope for kind 1.
     */
    public final Object target;
    /**
     * Back click callback for kind 0, Android context for kind 1.
     */
    public final Object context;
    /**
     * Callback passed to the bar's action slot for kind 0 and to the task for kind 1.
     */
    public final C1.c_2 onAction;
    /**
     * A click callback for kind 0, a string for kind 1.
     */
    public final Object label;
    /**
     * Current sort for kind 0; for kind 1 a boolean state that disables the button while true.
     */
    public final Object hasDialog;
    /**
     * A second callback for kind 0, a second mutable state for kind 1.
     */
    public final Object owner;

    /**
     * Parameter names do not match the stored types; the field comments above give what each slot
     * holds for kind 0.
     */
    public ScreenSlotContent(BrowseParams browserViewModel, Function0 browseParams, CategorySort composeFunction0, C1.c_2 composeFunction02, C1.c_2 mutableState, Function0 state) {
        this.kind = 0;
        this.target = browserViewModel;
        this.context = browseParams;
        this.hasDialog = composeFunction0;
        this.onAction = composeFunction02;
        this.owner = mutableState;
        this.label = state;
    }

    /**
     * Builds the button variant; both states are handed to the task, and the first one also
     * controls whether the button is enabled.
     */
    public ScreenSlotContent(CoroutineScope coroutineScope, Context context, C1.c_2 actionCallback, String str, MutableState mutableState, MutableState mutableState2) {
        this.kind = 1;
        this.target = coroutineScope;
        this.context = context;
        this.onAction = actionCallback;
        this.label = str;
        this.hasDialog = mutableState;
        this.owner = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts in each branch are valid only if the fields were filled by the constructor
        // that set this kind.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-444759378, intValue, -1, "com.zenletor.ui.screens.CategoryContent.<anonymous> (CategoryScreen.kt:130)");
                    }
                    // The title slot shows content built from the browse parameters; the 10
                    // selects which body MenuItemContent draws.
                    ComposableLambda rememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(-1764909206, true, new MenuItemContent((BrowseParams) this.target, 10), composer, 54);
                    Function0 composeFunction0 = (Function0) this.context;
                    // Navigation slot wraps the back callback, with 7 selecting the
                    // ComposeSlotLambda body.
                    ComposableLambda rememberComposableLambda2 = ComposableLambdaKt.rememberComposableLambda(1211925928, true, new ComposeSlotLambda(7, composeFunction0), composer, 54);
                    // Action slot receives the sort, both callbacks and the click callback, with
                    // code 1 selecting the CategoryBarLambda body.
                    ComposableLambda rememberComposableLambda3 = ComposableLambdaKt.rememberComposableLambda(-121656801, true, new CategoryBarLambda((CategorySort) this.hasDialog, this.onAction, (C1.c_2) this.owner, (Function0) this.label, 1), composer, 54);
                    // Title, navigation and action slots are passed in that order; remaining
                    // arguments are left at their defaults.
                    ScreenCompose.TopAppBar(rememberComposableLambda, null, rememberComposableLambda2, rememberComposableLambda3, 0.0f, null, null, null, composer, 3462, 242);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Reached for kind 1, and for any other value not equal to 0.
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(48964623, intValue2, -1, "com.zenletor.ui.screens.ShizukuAccessDialog.<anonymous> (ShizukuAccessDialog.kt:51)");
                    }
                    // The button is enabled only while the first state holds false, so it cannot
                    // be clicked again while that state is true.
                    boolean z = !((Boolean) ((MutableState) this.hasDialog).getValue()).booleanValue();
                    composer2.startReplaceGroup(1525410779);
                    // The two states are not compared here; only the scope, context, callback and
                    // label decide whether a new task is built.
                    boolean changed = composer2.changedInstance((CoroutineScope) this.target) | composer2.changedInstance((Context) this.context) | composer2.changed(this.onAction) | composer2.changed((String) this.label);
                    Object streamCopyTask = composer2.rememberedValue();
                    // Builds the task on first composition or when one of the four compared inputs
                    // changed; otherwise the cached task is reused as the click handler.
                    if (changed || streamCopyTask == Composer.Companion.getEmpty()) {
                        // The trailing 2 selects which work StreamCopyTask does; both states are
                        // passed so the task can update them.
                        streamCopyTask = new StreamCopyTask((CoroutineScope) this.target, (MutableState) this.hasDialog, (MutableState) this.owner, (Context) this.context, this.onAction, (String) this.label, 2);
                        composer2.updateRememberedValue(streamCopyTask);
                    }
                    composer2.endReplaceGroup();
                    // The enabled flag computed above is the third argument, so a true first state
                    // greys the button out.
                    ButtonKt.TextButton((Function0) streamCopyTask, null, z, null, null, null, null, null, null, ComposableSingletonsHelperKt.lambda1, composer2, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
