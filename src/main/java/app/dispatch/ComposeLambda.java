/*
 * Implements several small Compose content lambdas in one Function2 class. Each instance captures
 * up to three values and an integer kind, and invoke(composer, changed flags) switches on the kind
 * to emit one piece of UI. Kind 0 chooses between the app navigation host and a permission screen
 * from two boolean states, and may overlay an alert dialog. Kinds 1, 3 and 4 each emit a single
 * text button, kind 2 emits an optional trailing icon button, and any other kind emits a top app
 * bar. Every branch uses the same skip check, optional trace bracketing and remember-keyed
 * creation of click callbacks, so callbacks keep their identity across recompositions until a
 * keyed input changes.
 */
package app.dispatch;

import androidx.navigation.NavController;

import app.browse.BrowseSettingsViewModel;
import app.browse.BrowserViewModel;
import app.browse.StorageSearchState;
import app.cache.pending.UiActionTask;
import app.ui.components.ActionDispatcher;
import app.ui.components.ButtonStyle;
import app.ui.components.ClickAction;
import app.ui.components.ComposeSlotLambda;
import app.ui.screens.AppNavigationKt;
import app.ui.screens.BrowserNavAction;
import app.ui.screens.ComposableLambdas;
import app.ui.screens.ComposableSingletons2;
import app.ui.screens.PermissionScreenKt;
import app.ui.screens.PermissionStatus;
import app.ui.screens.StorageSearchLambdaSet;
import app.ui.screens.ToolbarLambdas;
import app.ui.screens.TopAppBarContent;

import androidx.compose.material3.AndroidAlertDialog_androidKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.zenletor.app.MainActivity;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The first, second and third fields have no fixed type and are cast per kind inside invoke, so a
 * kind paired with values of other types fails with ClassCastException when it composes.
 */
public final class ComposeLambda implements Function2 {
    // Selects which composable lambda body invoke runs.
    public final int kind;
    /**
     * Holds, per kind: 0 the activity, 1 a string, 2 an optional callback, 3 a settings view
     * model, 4 a browser view model, and for any other kind the navigation icon callback.
     */
    public final Object first;
    /**
     * Holds, per kind: 0 a boolean State, 1 a string compared against first, 2 the value handed to
     * ActionDispatcher, 3 a MutableState, 4 a NavController, and for any other kind a
     * StorageSearchState.
     */
    public final Object second;
    /**
     * Holds, per kind: 0 a MutableState of Boolean, 1 the value handed to ClickAction, 2 a String,
     * 3 and 4 a MutableState, and for any other kind a callback.
     */
    public final Object third;

    /**
     * Argument order differs from field order: obj2 goes to third and obj3 to second, so new
     * ComposeLambda(a, b, c, 1) leaves second = c and third = b, and callers must pass values in
     * that order.
     */
    public ComposeLambda(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj3;
        this.third = obj2;
    }

    /**
     * Used for kind 4 only: the view model, nav controller and state land directly in first,
     * second and third, without the swap the other constructor does.
     */
    public ComposeLambda(BrowserViewModel browserViewModel, NavController navController, MutableState mutableState) {
        this.kind = 4;
        this.first = browserViewModel;
        this.second = navController;
        this.third = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // These local names fit kind 4 only; in every branch this local holds second and the next
        // one holds third, whatever their type.
        Object navController = this.second;
        Object mutableState = this.third;
        Object obj3 = this.first;
        int i = this.kind;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Low two bits equal to 2 mean the parameters are unchanged, so the body is
                // skipped when the composer also allows skipping. For example, flags 2 or 6 can
                // skip, while 0, 1 or 3 always recompose.
                if (((intValue & 3) == 2) && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace start and end are paired only while a trace is active, so the end call
                    // must stay on the same non-skip path.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(514044259, intValue, -1, "com.zenletor.app.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:100)");
                    }
                    MutableState mutableState2 = (MutableState) mutableState;
                    boolean z = ((Boolean) mutableState2.getValue()).booleanValue();
                    boolean z2 = ((Boolean) ((State) navController).getValue()).booleanValue();
                    MainActivity mainActivity = (MainActivity) obj3;
                    // Third takes priority over second: third true gives FULL, otherwise second
                    // true gives LIMITED, otherwise NEEDS_DECISION. The branch below tests the
                    // enum ordinal, not the constant.
                    int ordinal = (z ? PermissionStatus.FULL : z2 ? PermissionStatus.LIMITED : PermissionStatus.NEEDS_DECISION).ordinal();
                    // Ordinals 0 and 1 render the main navigation and ordinal 2 the permission
                    // screen; any other ordinal opens and closes an empty group, then throws.
                    if (ordinal == 0 || ordinal == 1) {
                        composer.startReplaceGroup(640410444);
                        int i2 = MainActivity.NONE;
                        BrowserViewModel obtainViewModel = mainActivity.obtainViewModel();
                        boolean booleanValue = ((Boolean) mutableState2.getValue()).booleanValue();
                        // Each remembered callback sits in its own replace group and reads the
                        // next slot in order, so adding, removing or reordering these blocks
                        // shifts which slot each one reads. The callback is rebuilt only when the
                        // activity instance changes or the slot is still empty.
                        composer.startReplaceGroup(640415503);
                        boolean changedInstance = composer.changedInstance(obj3);
                        Object rememberedValue = composer.rememberedValue();
                        if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                            // Wraps a reference to the activity's requestStoragePermission method;
                            // its last argument differs from the one used in the permission-screen
                            // branch below.
                            rememberedValue = new TextChangeListener(0, (MainActivity) obj3, MainActivity.class, "requestStoragePermission", "requestStoragePermission()V", 0, 1);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        composer.endReplaceGroup();
                        Function0 action = (Function0) rememberedValue;
                        // Values for appNavigation are read here at composition time; the boolean
                        // passed is read from third again rather than reusing z.
                        String str = (String) mainActivity.folderShortcut.getValue();
                        long longValue = mainActivity.intentCounter.getLongValue();
                        composer.startReplaceGroup(640422418);
                        boolean changedInstance2 = composer.changedInstance(mainActivity);
                        Object rememberedValue2 = composer.rememberedValue();
                        if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                            rememberedValue2 = new LoadParams(mainActivity, 1);
                            composer.updateRememberedValue(rememberedValue2);
                        }
                        composer.endReplaceGroup();
                        Function0 action2 = (Function0) rememberedValue2;
                        List list = (List) mainActivity.sharedFiles.getValue();
                        composer.startReplaceGroup(640426386);
                        boolean changedInstance3 = composer.changedInstance(mainActivity);
                        Object rememberedValue3 = composer.rememberedValue();
                        if (changedInstance3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                            rememberedValue3 = new LoadParams(mainActivity, 2);
                            composer.updateRememberedValue(rememberedValue3);
                        }
                        composer.endReplaceGroup();
                        // The final 0 passes no changed bits, so appNavigation has to compare its
                        // parameters itself.
                        AppNavigationKt.appNavigation(obtainViewModel, booleanValue, action, str, longValue, action2, list, (Function0) rememberedValue3, composer, 0);
                        composer.endReplaceGroup();
                    } else if (ordinal != 2) {
                        composer.startReplaceGroup(640398000);
                        composer.endReplaceGroup();
                        throw new NoWhenBranchMatchedException();
                    } else {
                        // Ordinal 2: the permission screen gets two remembered callbacks, one
                        // wrapping the permission request and one from LoadParams kind 0.
                        composer.startReplaceGroup(640401216);
                        composer.startReplaceGroup(640403087);
                        boolean changedInstance4 = composer.changedInstance(obj3);
                        Object rememberedValue4 = composer.rememberedValue();
                        if (changedInstance4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                            rememberedValue4 = new TextChangeListener(0, (MainActivity) obj3, MainActivity.class, "requestStoragePermission", "requestStoragePermission()V", 0, 0);
                            composer.updateRememberedValue(rememberedValue4);
                        }
                        composer.endReplaceGroup();
                        Function0 action3 = (Function0) rememberedValue4;
                        composer.startReplaceGroup(640405409);
                        boolean changedInstance5 = composer.changedInstance(mainActivity);
                        Object rememberedValue5 = composer.rememberedValue();
                        if (changedInstance5 || rememberedValue5 == Composer.Companion.getEmpty()) {
                            rememberedValue5 = new LoadParams(mainActivity, 0);
                            composer.updateRememberedValue(rememberedValue5);
                        }
                        composer.endReplaceGroup();
                        PermissionScreenKt.PermissionScreen(action3, (Function0) rememberedValue5, composer, 0);
                        composer.endReplaceGroup();
                    }
                    int i3 = MainActivity.NONE;
                    // Runs after either branch: whenever a folder shortcut is set and third is
                    // false, an alert dialog is drawn over whichever screen was emitted. With
                    // third true, no dialog appears even if a shortcut is pending.
                    if (((String) mainActivity.folderShortcut.getValue()) != null && !((Boolean) mutableState2.getValue()).booleanValue()) {
                        composer.startReplaceGroup(640433394);
                        boolean changedInstance6 = composer.changedInstance(mainActivity);
                        Object rememberedValue6 = composer.rememberedValue();
                        if (changedInstance6 || rememberedValue6 == Composer.Companion.getEmpty()) {
                            rememberedValue6 = new LoadParams(mainActivity, 3);
                            composer.updateRememberedValue(rememberedValue6);
                        }
                        composer.endReplaceGroup();
                        // Material3 AlertDialog arguments in order: dismiss callback from
                        // LoadParams kind 3, confirm button, no modifier, dismiss button, no icon,
                        // then title and text from ResolutionInput; the trailing masks select
                        // defaults for the rest.
                        AndroidAlertDialog_androidKt.AlertDialog_Oix01E0((Function0) rememberedValue6, ComposableLambdaKt.rememberComposableLambda(-669086410, true, new LabelLambda(mainActivity, 0), composer, 54), null, ComposableLambdaKt.rememberComposableLambda(-1542752012, true, new LabelLambda(mainActivity, 1), composer, 54), null, ResolutionInput.dialogTitle, ResolutionInput.dialogText, null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772592, 0, 16276);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1997974918, intValue2, -1, "com.zenletor.ui.components.RenameDialog.<anonymous> (Dialogs.kt:121)");
                    }
                    composer2.startReplaceGroup(-1815302784);
                    // The callback is rebuilt when first or third changes by equality. The button
                    // is enabled only for a non-null first that differs from second: first "b"
                    // with second "a" enables it, while first "a" with second "a", or a null
                    // first, disables it.
                    boolean changed = composer2.changed(obj3) | composer2.changed(mutableState);
                    String str2 = (String) obj3;
                    Object rememberedValue7 = composer2.rememberedValue();
                    if (changed || rememberedValue7 == Composer.Companion.getEmpty()) {
                        rememberedValue7 = new ClickAction(str2, (C1.c_2) mutableState, 1);
                        composer2.updateRememberedValue(rememberedValue7);
                    }
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton((Function0) rememberedValue7, null, (str2 == null || str2.equals((String) navController)) ? false : true, null, null, null, null, null, null, ButtonStyle.confirmLabel, composer2, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(656594274, intValue3, -1, "com.zenletor.ui.screens.BrowserSearchField.<anonymous> (BrowserScreen.kt:1504)");
                    }
                    Function0 action4 = (Function0) obj3;
                    // A supplied callback takes priority: its icon button is shown and the text in
                    // third is ignored.
                    if (action4 != null) {
                        composer3.startReplaceGroup(730882083);
                        IconButtonKt.IconButton(action4, null, false, null, null, ComposableLambdas.lambda53, composer3, 196608, 30);
                        composer3.endReplaceGroup();
                    } else if (((String) mutableState).length() > 0) {
                        composer3.startReplaceGroup(731088853);
                        composer3.startReplaceGroup(1824699906);
                        boolean changed2 = composer3.changed(navController);
                        Object rememberedValue8 = composer3.rememberedValue();
                        if (changed2 || rememberedValue8 == Composer.Companion.getEmpty()) {
                            rememberedValue8 = new ActionDispatcher((C1.c_2) navController, 7);
                            composer3.updateRememberedValue(rememberedValue8);
                        }
                        composer3.endReplaceGroup();
                        IconButtonKt.IconButton((Function0) rememberedValue8, null, false, null, null, ComposableLambdas.lambda54, composer3, 196608, 30);
                        composer3.endReplaceGroup();
                    } else {
                        composer3.startReplaceGroup(731273365);
                        composer3.endReplaceGroup();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            case 3:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if ((intValue4 & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1468802793, intValue4, -1, "com.zenletor.ui.screens.DuplicatesScreen.<anonymous> (DuplicatesScreen.kt:127)");
                    }
                    MutableState mutableState3 = (MutableState) navController;
                    MutableState mutableState4 = (MutableState) mutableState;
                    BrowseSettingsViewModel browseSettingsViewModel = (BrowseSettingsViewModel) obj3;
                    composer4.startReplaceGroup(-1726826446);
                    // The callback depends on all three captured values, so a change in any of
                    // them rebuilds it; UiActionTask receives third before second.
                    boolean changed3 = composer4.changedInstance(browseSettingsViewModel) | composer4.changed(mutableState4) | composer4.changed(mutableState3);
                    Object rememberedValue9 = composer4.rememberedValue();
                    if (changed3 || rememberedValue9 == Composer.Companion.getEmpty()) {
                        rememberedValue9 = new UiActionTask(browseSettingsViewModel, mutableState4, mutableState3, 12);
                        composer4.updateRememberedValue(rememberedValue9);
                    }
                    composer4.endReplaceGroup();
                    // The false in the enabled position has no effect: default mask 510 sets bits
                    // 1 through 8, so modifier, enabled and the other optional parameters take
                    // their defaults. Only onClick and the label are supplied, and the button
                    // stays enabled.
                    ButtonKt.TextButton((Function0) rememberedValue9, null, false, null, null, null, null, null, null, ComposableSingletons2.lambda6, composer4, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            case 4:
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if ((intValue5 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1426667330, intValue5, -1, "com.zenletor.ui.screens.AppNavigation.<anonymous> (Navigation.kt:293)");
                    }
                    BrowserViewModel browserViewModel = (BrowserViewModel) obj3;
                    composer5.startReplaceGroup(-521176281);
                    // Keyed by identity on the view model and nav controller only;
                    // BrowserNavAction also captures third and the extra argument 1.
                    boolean changedInstance7 = composer5.changedInstance(browserViewModel) | composer5.changedInstance(navController);
                    Object rememberedValue10 = composer5.rememberedValue();
                    if (changedInstance7 || rememberedValue10 == Composer.Companion.getEmpty()) {
                        rememberedValue10 = new BrowserNavAction(browserViewModel, (NavController) navController, (MutableState) mutableState, 1);
                        composer5.updateRememberedValue(rememberedValue10);
                    }
                    composer5.endReplaceGroup();
                    // Uses the same defaults mask as kind 3, so the enabled argument is ignored
                    // and the label comes from ToolbarLambdas.
                    ButtonKt.TextButton((Function0) rememberedValue10, null, false, null, null, null, null, null, null, ToolbarLambdas.actionLabel, composer5, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            default:
                // Any kind outside 0 to 4 lands here.
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if ((intValue6 & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(473471744, intValue6, -1, "com.zenletor.ui.screens.StorageSearchContent.<anonymous> (StorageSearchScreen.kt:158)");
                    }
                    // Top app bar slots: the title comes from StorageSearchLambdaSet, the
                    // navigation icon from first through ComposeSlotLambda kind 15, and the
                    // actions from TopAppBarContent with third as the callback and second as the
                    // search state. rememberComposableLambda keeps each slot lambda stable across
                    // recompositions under its key.
                    AppBarKt.TopAppBar_GHTll3U(StorageSearchLambdaSet.lambdaA, null, ComposableLambdaKt.rememberComposableLambda(590388422, true, new ComposeSlotLambda(15, (Function0) obj3), composer6, 54), ComposableLambdaKt.rememberComposableLambda(1558970223, true, new TopAppBarContent((Function0) mutableState, (StorageSearchState) navController, 1), composer6, 54), 0.0f, null, null, null, composer6, 3462, 242);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
        }
    }
}
