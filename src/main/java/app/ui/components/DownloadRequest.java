/*
 * Supplies the button-slot content for several dialogs and for one screen's top bar, as a
 * two-argument composable function taking a Composer and an integer of changed flags. The kind
 * field picks the branch in invoke, and first and second hold that branch's inputs, cast there to
 * the types it expects. A kind paired with the wrong arguments therefore fails with a
 * ClassCastException at composition time. Branches that build a click handler remember it in the
 * composer, so the same object is reused across recompositions until one of its inputs changes.
 */
package app.ui.components;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.archive.BackgroundAction;
import app.browse.BrowserViewModel;
import app.storage.OpenResult;
import app.storage.ValidName;
import app.ui.screens.BrowseActionHandler;
import app.ui.screens.HomeTopBarActions;
import app.ui.screens.TopAppBarContent;
import app.ui.screens.TrashLambdaSet;

public final class DownloadRequest implements C1.e_2 {
    /**
     * Selects the branch of invoke: 0 to 4 each build one dialog button, 5 builds the top app bar,
     * and any other value builds the trash screen's button.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * General constructor. The caller must pair first and second with the kind; for example, kind
     * 0 expects a nullable String and a C1.c_2 callback.
     */
    public DownloadRequest(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixed to kind 4, storing the state in first and the callback in second, which is the layout
     * branch 4 reads.
     */
    public DownloadRequest(C1.c_2 callback, MutableState state) {
        this.kind = 4;
        this.second = callback;
        this.first = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind selects which dialog or screen button content is composed
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The low two bits equal 2 when no argument changed since the last composition. If
                // the composer also allows skipping, the previous output is kept and nothing below
                // runs. Every branch starts with this check.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1832077293, intValue, -1, "com.zenletor.ui.components.ArchiveNameDialog.<anonymous> (ArchiveNameDialog.kt:46)");
                    }
                    // The replace group brackets the remember lookup so its slot position stays
                    // stable; the start and end calls must stay paired.
                    composer.startReplaceGroup(-2137383975);
                    String str = (String) this.first;
                    boolean changed = composer.changed(str);
                    C1.c_2 callback2 = (C1.c_2) this.second;
                    // Both inputs are compared with their previous values. If either differs, or
                    // nothing has been remembered yet, a new ClickAction is created and stored;
                    // otherwise the stored one is reused, so the button sees the same onClick
                    // object.
                    boolean changed2 = changed | composer.changed(callback2);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed2 || rememberedValue == Composer.Companion_2.getEmpty()) {
                        rememberedValue = new ClickAction(str, callback2, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    C1.a_2 action0 = (C1.a_2) rememberedValue;
                    composer.endReplaceGroup();
                    // The button is disabled while the text is null, which matches ClickAction
                    // kind 0 skipping the callback for a null text.
                    ButtonKt.TextButton(action0, null, str != null, null, null, null, null, null, null, ArchiveNameDialogLambdas.buttonContent, composer, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return n1.o.a;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue1 = ((Number) obj2).intValue();
                if ((intValue1 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2101882608, intValue1, -1, "com.zenletor.ui.components.DeleteChoiceDialog.<anonymous> (DeleteChoiceDialog.kt:43)");
                    }
                    // The button label is a remembered composable built from the choice in second,
                    // while first is used directly as the click handler with no remember step.
                    ComposableLambda rememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(1071353619, true, new ChoiceDialogLambda((DeleteChoice) this.second, 0), composer2, 54);
                    ButtonKt.TextButton((C1.a_2) this.first, null, false, null, null, null, null, null, null, rememberComposableLambda, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return n1.o.a;
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2034219798, intValue2, -1, "com.zenletor.ui.components.CreateItemDialog.<anonymous> (Dialogs.kt:80)");
                    }
                    composer3.startReplaceGroup(1442517923);
                    OpenResult openResult = (OpenResult) this.first;
                    // changedInstance compares the result by identity rather than by equality, so
                    // a new OpenResult object rebuilds the action even if it equals the old one.
                    boolean changedInstance = composer3.changedInstance(openResult);
                    C1.c_2 callback22 = (C1.c_2) this.second;
                    boolean changed3 = changedInstance | composer3.changed(callback22);
                    Object rememberedValue2 = composer3.rememberedValue();
                    if (changed3 || rememberedValue2 == Composer.Companion_2.getEmpty()) {
                        rememberedValue2 = new BackgroundAction(5, openResult, callback22);
                        composer3.updateRememberedValue(rememberedValue2);
                    }
                    C1.a_2 action2 = (C1.a_2) rememberedValue2;
                    composer3.endReplaceGroup();
                    // Enabled only when the result is a ValidName; any other OpenResult subtype,
                    // or null, leaves the confirm button disabled.
                    ButtonKt.TextButton(action2, null, openResult instanceof ValidName, null, null, null, null, null, null, CreateItemDialogLambdas.buttonContent, composer3, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return n1.o.a;
            case 3:
                Composer composer4 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1838576977, intValue3, -1, "com.zenletor.ui.components.DeleteConfirmDialog.<anonymous> (Dialogs.kt:143)");
                    }
                    // Same layout as branch 1, with a DeleteConfirmation in second providing the
                    // label content and first serving as the click handler.
                    ComposableLambda rememberComposableLambda2 = ComposableLambdaKt.rememberComposableLambda(564411188, true, new ConfirmDialogLambda((DeleteConfirmation) this.second, 1), composer4, 54);
                    ButtonKt.TextButton((C1.a_2) this.first, null, false, null, null, null, null, null, null, rememberComposableLambda2, composer4, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return n1.o.a;
            case 4:
                Composer composer5 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if ((intValue4 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1934704683, intValue4, -1, "com.zenletor.ui.components.TransferConflictDialog.<anonymous> (TransferConflictDialog.kt:48)");
                    }
                    composer5.startReplaceGroup(425942341);
                    // Here second holds the callback and first holds the state, matching the
                    // dedicated two-argument constructor.
                    C1.c_2 callback23 = (C1.c_2) this.second;
                    boolean changed4 = composer5.changed(callback23);
                    MutableState mutableState = (MutableState) this.first;
                    boolean changed5 = changed4 | composer5.changed(mutableState);
                    Object rememberedValue3 = composer5.rememberedValue();
                    if (changed5 || rememberedValue3 == Composer.Companion_2.getEmpty()) {
                        // The remembered ReplaceOrSkipAction captures both the callback and the
                        // state, and it is rebuilt when either of them changes.
                        rememberedValue3 = new ReplaceOrSkipAction(callback23, mutableState, 0);
                        composer5.updateRememberedValue(rememberedValue3);
                    }
                    C1.a_2 action4 = (C1.a_2) rememberedValue3;
                    composer5.endReplaceGroup();
                    // Always enabled, unlike branches 0 and 2, whose enabled flag depends on their
                    // inputs.
                    ButtonKt.TextButton(action4, null, false, null, null, null, null, null, null, TransferConflictDialogLambdas.buttonContent, composer5, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return n1.o.a;
            case 5:
                Composer composer6 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                // Returns early instead of branching like the other cases, but the effect is the
                // same: skipping leaves the previous top bar in place.
                if ((intValue5 & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    return n1.o.a;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1774882533, intValue5, -1, "com.zenletor.ui.screens.HomeScreen.<anonymous> (HomeScreen.kt:129)");
                }
                TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
                // Only the container colour is set, to the theme's surface colour.
                TopAppBarColors colors = topAppBarDefaults.topAppBarColors_zjMxDiM(MaterialTheme.INSTANCE.getColorScheme(composer6, MaterialTheme.$stable).getSurface_0d7_KjU(), 0L, 0L, 0L, 0L, composer6, TopAppBarDefaults.$stable << 15, 30);
                C1.a_2 action = (C1.a_2) this.first;
                C1.a_2 action5 = (C1.a_2) this.second;
                // The actions slot is a remembered composable built from the two click handlers in
                // first and second, so it is not recreated on every recomposition of the bar.
                AppBarKt.TopAppBar_GHTll3U(TopAppBarContent.title, null, null, ComposableLambdaKt.rememberComposableLambda(-1242577716, true, new HomeTopBarActions(action, action5, 0), composer6, 54), 0.0f, null, colors, null, composer6, 3078, 182);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return n1.o.a;
            default:
                Composer composer7 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if ((intValue6 & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1930794512, intValue6, -1, "com.zenletor.ui.screens.TrashScreen.<anonymous> (TrashScreen.kt:277)");
                    }
                    composer7.startReplaceGroup(-1554270091);
                    BrowserViewModel browserViewModel = (BrowserViewModel) this.first;
                    // Only the view model is checked here, so the handler is rebuilt when the view
                    // model instance changes, and the state in second is captured at that time.
                    boolean changedInstance2 = composer7.changedInstance(browserViewModel);
                    Object rememberedValue4 = composer7.rememberedValue();
                    if (changedInstance2 || rememberedValue4 == Composer.Companion_2.getEmpty()) {
                        rememberedValue4 = new BrowseActionHandler(browserViewModel, (MutableState) this.second, 4);
                        composer7.updateRememberedValue(rememberedValue4);
                    }
                    C1.a_2 action6 = (C1.a_2) rememberedValue4;
                    composer7.endReplaceGroup();
                    // The trash screen's button is always enabled and uses the fixed label content
                    // from TrashLambdaSet.
                    ButtonKt.TextButton(action6, null, false, null, null, null, null, null, null, TrashLambdaSet.buttonContent, composer7, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return n1.o.a;
        }
    }
}
