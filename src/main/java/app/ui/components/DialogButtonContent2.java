/*
 * Supplies the content for eleven dialog text buttons, one floating action button and one dropdown
 * trailing icon, each as a function of (Composer, int) that acts on one shared MutableState. The
 * branch fixed at construction picks a case. Each case skips itself when Compose allows it.
 * Otherwise it wraps its work in optional trace events, remembers a click action built around the
 * state, and passes that action with a shared content lambda to a Material3 button. Case 1 is the
 * exception: it emits no button and draws a trailing icon whose look is read from the same state.
 */
package app.ui.components;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.ui.screens.ComposableLambdas;
import app.ui.screens.ComposableSingletons;
import app.ui.screens.ComposableSingletons2;
import app.ui.screens.ComposableSingletons3;
import app.ui.screens.SetStateAction;
import app.ui.screens.StateSetterAction;
import app.ui.screens.TopBarIcons;
import app.ui.screens.ToolbarLambdas;
import app.ui.screens.TrashLambdaSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogButtonContent2 implements Function2 {
    /**
     * Picks the case in invoke. Cases 0 to 11 each have their own code, and any other value goes
     * to the default case.
     */
    public final int branch;
    /**
     * The one state that every case either reads directly or hands to the action it remembers.
     */
    public final MutableState state;

    public DialogButtonContent2(MutableState mutableState, int i) {
        this.branch = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        final MutableState mutableState = state;
        switch (branch) {
            case 0:
                Composer composer = (Composer) obj;
                // The low two bits of this int decide skipping. When they equal 2 and the composer
                // says it may skip, skipToGroupEnd bypasses the whole body, so no button is
                // emitted on this pass and the earlier output is kept. Any other bit pattern, for
                // example 0 or 1, runs the body.
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // A trace event opens only while a trace is running, and the end call below
                    // tests the same condition, so each start has its end.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-85129946, intValue, -1, "com.zenletor.ui.components.ConnectionDialog.<anonymous> (Dialogs.kt:475)");
                    }
                    // The replace group, with its fixed key, wraps the remember step. Its start
                    // and end calls must pair up, or the composer's group structure would be
                    // misaligned for everything emitted after it.
                    composer.startReplaceGroup(-2006817979);
                    Object rememberedValue = composer.rememberedValue();
                    // The action is built only while the slot still holds the Empty marker, which
                    // is on the first composition at this spot. Later passes reuse it, so the
                    // action keeps the state object it captured first, even if the class is later
                    // built with a different one.
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new FlagSetterAction(mutableState, 2);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 action = (Function0) rememberedValue;
                    composer.endReplaceGroup();
                    // The remembered action becomes the click handler and
                    // ConnectionStyle.connectionDialogButton supplies the label. The nulls and
                    // false in between leave the other button parameters to TextButton's defaults.
                    ButtonKt.TextButton(action, null, false, null, null, null, null, null, null, ConnectionStyle.connectionDialogButton, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                // Every case returns Unit, whether it skipped or emitted content.
                return Unit.INSTANCE;
            case 1:
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if ((intValue5 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1799717525, intValue5, -1, "com.zenletor.ui.components.ProtocolSelector.<anonymous>.<anonymous> (ProtocolSelector.kt:57)");
                    }
                    // The expanded flag is read through ProtocolSelector.isExpanded during
                    // composition. That read ties this content to the state, so writes to it
                    // recompose the icon. No remembered action is needed because the icon takes no
                    // click handler here.
                    ExposedDropdownMenuDefaults.INSTANCE.TrailingIcon(ProtocolSelector.isExpanded(mutableState), null, composer5, ExposedDropdownMenuDefaults.$stable << 6, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer9 = (Composer) obj;
                int intValue9 = ((Number) obj2).intValue();
                if ((intValue9 & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1356713527, intValue9, -1, "com.zenletor.ui.components.SftpHostKeysDialog.<anonymous> (SftpHostKeysDialog.kt:124)");
                    }
                    MutableState<Boolean> mutableState2 = mutableState;
                    composer9.startReplaceGroup(1206689670);
                    // Unlike cases 0 and 3 to 5, this case also asks composer.changed about the
                    // state. If a different state object arrives, the old action is replaced, so
                    // the button always writes to the state it was last given.
                    boolean changed = composer9.changed(mutableState2);
                    Object rememberedValue2 = composer9.rememberedValue();
                    if (changed || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new FlagSetterAction(mutableState2, 9);
                        composer9.updateRememberedValue(rememberedValue2);
                    }
                    Function0 action2 = (Function0) rememberedValue2;
                    composer9.endReplaceGroup();
                    // The label comes from ButtonColors.hostKeysDialogButton. The changed value
                    // passed here differs from the one in cases 0 and 3 to 5 and matches cases 7
                    // and 11, the other cases that track state changes.
                    ButtonKt.TextButton(action2, null, false, null, null, null, null, null, null, ButtonColors.hostKeysDialogButton, composer9, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer13 = (Composer) obj;
                int intValue13 = ((Number) obj2).intValue();
                if ((intValue13 & 3) == 2 && composer13.getSkipping()) {
                    composer13.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1216122005, intValue13, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous> (BrowserScreen.kt:1293)");
                    }
                    // Cases 3, 4 and 5 differ only in their replace-group key, the selector passed
                    // to FlagSetterAction (23, 24 and 25) and the label lambda. Each remembers its
                    // action once, like case 0.
                    composer13.startReplaceGroup(-1229989687);
                    Object rememberedValue5 = composer13.rememberedValue();
                    if (rememberedValue5 == Composer.Companion.getEmpty()) {
                        rememberedValue5 = new FlagSetterAction(mutableState, 23);
                        composer13.updateRememberedValue(rememberedValue5);
                    }
                    Function0 action5 = (Function0) rememberedValue5;
                    composer13.endReplaceGroup();
                    // The label comes from ComposableLambdas.firstBrowserDialogButton, so changing
                    // the text there changes only this button.
                    ButtonKt.TextButton(action5, null, false, null, null, null, null, null, null, ComposableLambdas.firstBrowserDialogButton, composer13, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer17 = (Composer) obj;
                int intValue17 = ((Number) obj2).intValue();
                if ((intValue17 & 3) == 2 && composer17.getSkipping()) {
                    composer17.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2100857812, intValue17, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous> (BrowserScreen.kt:1312)");
                    }
                    composer17.startReplaceGroup(-1229966576);
                    Object rememberedValue8 = composer17.rememberedValue();
                    if (rememberedValue8 == Composer.Companion.getEmpty()) {
                        rememberedValue8 = new FlagSetterAction(mutableState, 24);
                        composer17.updateRememberedValue(rememberedValue8);
                    }
                    Function0 action8 = (Function0) rememberedValue8;
                    composer17.endReplaceGroup();
                    // Uses the second browser label; its action was built with selector 24.
                    ButtonKt.TextButton(action8, null, false, null, null, null, null, null, null, ComposableLambdas.secondBrowserDialogButton, composer17, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer21 = (Composer) obj;
                int intValue21 = ((Number) obj2).intValue();
                if ((intValue21 & 3) == 2 && composer21.getSkipping()) {
                    composer21.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1309373677, intValue21, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous> (BrowserScreen.kt:1335)");
                    }
                    composer21.startReplaceGroup(-1229938868);
                    Object rememberedValue11 = composer21.rememberedValue();
                    if (rememberedValue11 == Composer.Companion.getEmpty()) {
                        rememberedValue11 = new FlagSetterAction(mutableState, 25);
                        composer21.updateRememberedValue(rememberedValue11);
                    }
                    Function0 action11 = (Function0) rememberedValue11;
                    composer21.endReplaceGroup();
                    // Uses the third browser label; its action was built with selector 25.
                    ButtonKt.TextButton(action11, null, false, null, null, null, null, null, null, ComposableLambdas.thirdBrowserDialogButton, composer21, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer25 = (Composer) obj;
                int intValue25 = ((Number) obj2).intValue();
                if ((intValue25 & 3) == 2 && composer25.getSkipping()) {
                    composer25.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1035629599, intValue25, -1, "com.zenletor.ui.screens.ConnectionsScreen.<anonymous> (ConnectionsScreen.kt:82)");
                    }
                    composer25.startReplaceGroup(515624020);
                    Object rememberedValue14 = composer25.rememberedValue();
                    if (rememberedValue14 == Composer.Companion.getEmpty()) {
                        // Case 6 builds its action from StateSetterAction with selector 9, not
                        // from FlagSetterAction. Like case 0, it is created once and not rebuilt
                        // if the state object changes.
                        rememberedValue14 = new StateSetterAction(mutableState, 9);
                        composer25.updateRememberedValue(rememberedValue14);
                    }
                    Function0 action14 = (Function0) rememberedValue14;
                    composer25.endReplaceGroup();
                    // Unlike the other cases, this one emits a FloatingActionButton. Its container
                    // colour is read from the current MaterialTheme colour scheme on each
                    // composition, so a theme change recolours it. The add icon comes from
                    // ComposableSingletons.addIconLambda.
                    FloatingActionButtonKt.FloatingActionButton_X_z6DiA(action14, null, null, MaterialTheme.INSTANCE.getColorScheme(composer25, MaterialTheme.$stable).getPrimaryContainer_0d7_KjU(), 0L, null, null, ComposableSingletons.addIconLambda, composer25, 12582918, 118);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer29 = (Composer) obj;
                int intValue29 = ((Number) obj2).intValue();
                // The condition is written the other way round, but the result is the same as in
                // the other cases: the body runs unless the low bits equal 2 and skipping is
                // allowed.
                if ((intValue29 & 3) != 2 || !composer29.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-895038869, intValue29, -1, "com.zenletor.ui.screens.DuplicatesScreen.<anonymous> (DuplicatesScreen.kt:133)");
                    }
                    MutableState<Boolean> mutableState3 = mutableState;
                    composer29.startReplaceGroup(-1726817423);
                    boolean changed2 = composer29.changed(mutableState3);
                    Object rememberedValue15 = composer29.rememberedValue();
                    // The action is rebuilt when the state object changes, as in cases 2 and 11,
                    // here with StateSetterAction and selector 13.
                    if (changed2 || rememberedValue15 == Composer.Companion.getEmpty()) {
                        rememberedValue15 = new StateSetterAction(mutableState3, 13);
                        composer29.updateRememberedValue(rememberedValue15);
                    }
                    Function0 action15 = (Function0) rememberedValue15;
                    composer29.endReplaceGroup();
                    // The label is ComposableSingletons2.lambda7.
                    ButtonKt.TextButton(action15, null, false, null, null, null, null, null, null, ComposableSingletons2.lambda7, composer29, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer29.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer33 = (Composer) obj;
                int intValue33 = ((Number) obj2).intValue();
                if ((intValue33 & 3) == 2 && composer33.getSkipping()) {
                    composer33.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(466731016, intValue33, -1, "com.zenletor.ui.screens.HomeScreen.<anonymous>.<anonymous> (HomeScreen.kt:434)");
                    }
                    MutableState<Boolean> mutableState4 = mutableState;
                    composer33.startReplaceGroup(-2097865208);
                    Object rememberedValue17 = composer33.rememberedValue();
                    if (rememberedValue17 == Composer.Companion.getEmpty()) {
                        // Built once with selector 15. If a new state object is passed later, this
                        // action keeps the old one.
                        rememberedValue17 = new StateSetterAction(mutableState4, 15);
                        composer33.updateRememberedValue(rememberedValue17);
                    }
                    Function0 action17 = (Function0) rememberedValue17;
                    composer33.endReplaceGroup();
                    ButtonKt.TextButton(action17, null, false, null, null, null, null, null, null, TopBarIcons.homeDialogButton, composer33, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 9:
                Composer composer37 = (Composer) obj;
                int intValue37 = ((Number) obj2).intValue();
                if ((intValue37 & 3) == 2 && composer37.getSkipping()) {
                    composer37.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2145009533, intValue37, -1, "com.zenletor.ui.screens.AppNavigation.<anonymous> (Navigation.kt:333)");
                    }
                    MutableState<Boolean> mutableState5 = mutableState;
                    composer37.startReplaceGroup(-521121046);
                    Object rememberedValue19 = composer37.rememberedValue();
                    if (rememberedValue19 == Composer.Companion.getEmpty()) {
                        // Cases 9 and 10 both emit navigation dialog buttons and are remembered
                        // once. They differ in group key, StateSetterAction selector (19 against
                        // 23) and label lambda.
                        rememberedValue19 = new StateSetterAction(mutableState5, 19);
                        composer37.updateRememberedValue(rememberedValue19);
                    }
                    Function0 action19 = (Function0) rememberedValue19;
                    composer37.endReplaceGroup();
                    ButtonKt.TextButton(action19, null, false, null, null, null, null, null, null, ToolbarLambdas.secondNavigationDialogButton, composer37, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 10:
                Composer composer41 = (Composer) obj;
                int intValue41 = ((Number) obj2).intValue();
                if ((intValue41 & 3) == 2 && composer41.getSkipping()) {
                    composer41.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1899006976, intValue41, -1, "com.zenletor.ui.screens.AppNavigation.<anonymous> (Navigation.kt:300)");
                    }
                    MutableState<Boolean> mutableState6 = mutableState;
                    composer41.startReplaceGroup(-521166457);
                    Object rememberedValue21 = composer41.rememberedValue();
                    if (rememberedValue21 == Composer.Companion.getEmpty()) {
                        // Selector 23 here goes to StateSetterAction, so it is not the same action
                        // as case 3's FlagSetterAction with 23.
                        rememberedValue21 = new StateSetterAction(mutableState6, 23);
                        composer41.updateRememberedValue(rememberedValue21);
                    }
                    Function0 action21 = (Function0) rememberedValue21;
                    composer41.endReplaceGroup();
                    ButtonKt.TextButton(action21, null, false, null, null, null, null, null, null, ToolbarLambdas.firstNavigationDialogButton, composer41, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer45 = (Composer) obj;
                int intValue45 = ((Number) obj2).intValue();
                // Written inverted like case 7; the body runs unless the low bits equal 2 and
                // skipping is allowed.
                if ((intValue45 & 3) != 2 || !composer45.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(103382617, intValue45, -1, "com.zenletor.ui.screens.RootTextEditorDialog.<anonymous> (RootTextEditorDialog.kt:63)");
                    }
                    MutableState<Boolean> mutableState7 = mutableState;
                    composer45.startReplaceGroup(-1696965919);
                    boolean changed6 = composer45.changed(mutableState7);
                    Object rememberedValue23 = composer45.rememberedValue();
                    // The changed check makes this button follow a replaced state object, as in
                    // cases 2 and 7.
                    if (changed6 || rememberedValue23 == Composer.Companion.getEmpty()) {
                        rememberedValue23 = new StateSetterAction(mutableState7, 27);
                        composer45.updateRememberedValue(rememberedValue23);
                    }
                    Function0 action23 = (Function0) rememberedValue23;
                    composer45.endReplaceGroup();
                    // The label is ComposableSingletons3.composableLambda4.
                    ButtonKt.TextButton(action23, null, false, null, null, null, null, null, null, ComposableSingletons3.composableLambda4, composer45, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer45.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer49 = (Composer) obj;
                int intValue49 = ((Number) obj2).intValue();
                if ((intValue49 & 3) == 2 && composer49.getSkipping()) {
                    composer49.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(313354062, intValue49, -1, "com.zenletor.ui.screens.TrashScreen.<anonymous> (TrashScreen.kt:285)");
                    }
                    MutableState<Boolean> mutableState8 = mutableState;
                    composer49.startReplaceGroup(-1554261414);
                    Object rememberedValue24 = composer49.rememberedValue();
                    if (rememberedValue24 == Composer.Companion.getEmpty()) {
                        // The default case is the only one that builds its action from
                        // SetStateAction, here with selector 4. It is created once per spot.
                        rememberedValue24 = new SetStateAction(mutableState8, 4);
                        composer49.updateRememberedValue(rememberedValue24);
                    }
                    Function0 action24 = (Function0) rememberedValue24;
                    composer49.endReplaceGroup();
                    // The label is TrashLambdaSet.lambdaM.
                    ButtonKt.TextButton(action24, null, false, null, null, null, null, null, null, TrashLambdaSet.lambdaM, composer49, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
