/*
 * Composable body that chooses, by showTopBar, between a top app bar and a surface holding the
 * rest of the browser screen. Each branch builds remembered composable lambdas from the captured
 * fields: TopBarTitle, MenuItemContent and BrowserTopBarActions for the bar, BrowserSurfaceContent
 * for the surface. Several fields feed both branches and many feed only one, so a new field must
 * be passed into the right lambda's constructor. The skip check and replace groups follow the
 * usual Compose pattern and must stay paired.
 */
package app.ui.screens;

import android.content.Context;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.focus.FocusManager;

import base.Unit;
import app.browse.BrowserViewModel;
import app.browse.RunningTransfer;
import app.ui.components.MenuItemContent;
import functions.Action;
import functions.Callback2;
import functions.ComposableFunction2;
import app.browse.adapters.CoroutineScope;

import java.util.List;
import java.util.Set;

public final class BrowserScaffoldContent implements ComposableFunction2 {

    /**
     * Fixed at construction; selects which branch invoke emits, so switching between bar and
     * surface takes a new instance.
     */
    public final boolean showTopBar;

    /**
     * Shared by both branches: passed to the title lambda, the bar actions and the surface
     * content.
     */
    public final State titleState;

    /**
     * Used by both branches; also feeds MenuItemContent for the bar's navigation slot.
     */
    public final BrowserViewModel viewModel;

    /**
     * Read only when showTopBar is true, by BrowserTopBarActions, as are title, items, menuState,
     * dialogState, sheetState, selectedItems, inputState, caption, onSelect, label, hint,
     * menuContent, confirmState and renameState.
     */
    public final BrowserSelection selection;

    /**
     * Passed to both branches, as are context, scope, transferState, message, subtitle, note,
     * summary, onOpen and snackbarHostState.
     */
    public final RunningTransfer runningTransfer;

    public final Context context;

    public final CoroutineScope scope;

    public final String title;

    public final List items;

    public final MutableState menuState;

    public final MutableState dialogState;

    public final SnackbarHostState snackbarHostState;

    public final MutableState sheetState;

    public final Set selectedItems;

    public final MutableState inputState;

    public final String caption;

    public final Callback2 onSelect;

    public final String label;

    public final String hint;

    public final State transferState;

    public final String message;

    public final String subtitle;

    public final String note;

    public final String summary;

    public final Callback2 onOpen;

    public final ComposableFunction2 menuContent;

    public final MutableState confirmState;

    public final MutableState renameState;

    /**
     * Read only when showTopBar is false, by BrowserSurfaceContent, as are searchState, onClose,
     * queryState, filterState, sortState, viewState, toolbarModel, resultState, onChange and
     * enabled.
     */
    public final FocusManager focusManager;

    public final MutableState searchState;

    public final Action onClose;

    public final State queryState;

    public final MutableState filterState;

    public final MutableState sortState;

    public final MutableState viewState;

    public final BrowserToolbarModel toolbarModel;

    public final State resultState;

    public final Callback2 onChange;

    public final boolean enabled;

    /**
     * Arguments are positional and many share a type, so swapping two MutableState or String
     * arguments compiles and silently wires the wrong value into a branch.
     */
    public BrowserScaffoldContent(boolean showTopBar, State titleState, BrowserViewModel viewModel, BrowserSelection selection, RunningTransfer runningTransfer, Context context, CoroutineScope scope, String title, List items, MutableState menuState, MutableState dialogState, SnackbarHostState snackbarHostState, MutableState sheetState, Set selectedItems, MutableState inputState, String caption, Callback2 onSelect, String label, String hint, State transferState, String message, String subtitle, String note, String summary, Callback2 onOpen, ComposableFunction2 menuContent, MutableState confirmState, MutableState renameState, FocusManager focusManager, MutableState searchState, Action onClose, State queryState, MutableState filterState, MutableState sortState, MutableState viewState, BrowserToolbarModel toolbarModel, State resultState, Callback2 onChange, boolean enabled) {
        this.showTopBar = showTopBar;
        this.titleState = titleState;
        this.viewModel = viewModel;
        this.selection = selection;
        this.runningTransfer = runningTransfer;
        this.context = context;
        this.scope = scope;
        this.title = title;
        this.items = items;
        this.menuState = menuState;
        this.dialogState = dialogState;
        this.snackbarHostState = snackbarHostState;
        this.sheetState = sheetState;
        this.selectedItems = selectedItems;
        this.inputState = inputState;
        this.caption = caption;
        this.onSelect = onSelect;
        this.label = label;
        this.hint = hint;
        this.transferState = transferState;
        this.message = message;
        this.subtitle = subtitle;
        this.note = note;
        this.summary = summary;
        this.onOpen = onOpen;
        this.menuContent = menuContent;
        this.confirmState = confirmState;
        this.renameState = renameState;
        this.focusManager = focusManager;
        this.searchState = searchState;
        this.onClose = onClose;
        this.queryState = queryState;
        this.filterState = filterState;
        this.sortState = sortState;
        this.viewState = viewState;
        this.toolbarModel = toolbarModel;
        this.resultState = resultState;
        this.onChange = onChange;
        this.enabled = enabled;
    }

    // Shows the top app bar when requested, otherwise a surface holding the remaining browser content.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument carries the Compose changed flags for this call.
        int intValue = ((Number) obj2).intValue();
        // When the low two bits equal 2 and the composer allows skipping, the whole body is
        // skipped and the previous output kept; for flags 6, 6 & 3 = 2 and the body can skip,
        // while 7 gives 3 and it runs.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are emitted only while a trace is running; the matching end call after
            // both branches keeps them balanced.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-548927733, intValue, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous> (BrowserScreen.kt:496)");
            }
            // Copied into locals because each branch passes them to more than one lambda.
            State transferState = this.transferState;
            BrowserViewModel browserViewModel = this.viewModel;
            State titleState = this.titleState;
            if (this.showTopBar) {
                // Each branch has its own replace-group key, so flipping showTopBar swaps one
                // branch's slots for the other's instead of mixing them; every start has its end
                // before the branch closes.
                composer.startReplaceGroup(1334889008);
                // Remembered lambdas keep one instance across recompositions and take in the newly
                // built block, so the bar's slots do not see a new function on each pass.
                ComposableLambda titleLambda = ComposableLambdaKt.rememberComposableLambda(1757696738, true, new TopBarTitle(titleState, 0), composer, 54);
                ComposableLambda navigationLambda = ComposableLambdaKt.rememberComposableLambda(51567136, true, new MenuItemContent(browserViewModel, 7), composer, 54);
                // The actions slot receives the largest share of the captured state, covering the
                // top-bar fields listed above.
                ComposableLambda actionsLambda = ComposableLambdaKt.rememberComposableLambda(1718887191, true, new BrowserTopBarActions(this.selection, browserViewModel, titleState, this.runningTransfer, this.context, this.scope, this.title, this.items, this.menuState, this.dialogState, this.snackbarHostState, this.sheetState, this.selectedItems, this.inputState, this.caption, this.onSelect, this.label, this.hint, transferState, this.message, this.subtitle, this.note, this.summary, this.onOpen, this.menuContent, this.confirmState, this.renameState), composer, 54);
                TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
                MaterialTheme materialTheme = MaterialTheme.INSTANCE;
                int i = MaterialTheme.$stable;
                // The bar container uses the theme's primaryContainer and the navigation, title
                // and action content all use onPrimaryContainer, so the icons and text contrast
                // with it.
                AppBarKt.TopAppBar_GHTll3U(titleLambda, null, navigationLambda, actionsLambda, 0.0f, null, topAppBarDefaults.topAppBarColors_zjMxDiM(materialTheme.getColorScheme(composer, i).getPrimaryContainer_0d7_KjU(), 0L, materialTheme.getColorScheme(composer, i).getOnPrimaryContainer_0d7_KjU(), materialTheme.getColorScheme(composer, i).getOnPrimaryContainer_0d7_KjU(), materialTheme.getColorScheme(composer, i).getOnPrimaryContainer_0d7_KjU(), composer, TopAppBarDefaults.$stable << 15, 2), null, composer, 3462, 178);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1348919236);
                // The surface takes the theme's surface color, read from the current composition
                // so it follows theme changes.
                long surface_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getSurface_0d7_KjU();
                // Everything shown below the bar in the other mode lives in BrowserSurfaceContent,
                // remembered like the bar lambdas.
                SurfaceKt.Surface_T9BRK9s(null, null, surface_0d7_KjU, 0L, 0.0f, 0.0f, null, ComposableLambdaKt.rememberComposableLambda(1950957834, true, new BrowserSurfaceContent(this.focusManager, browserViewModel, this.searchState, this.onClose, this.queryState, this.filterState, this.sortState, titleState, this.viewState, this.toolbarModel, this.resultState, this.onChange, this.enabled, this.runningTransfer, transferState, this.message, this.scope, this.subtitle, this.context, this.note, this.summary, this.onOpen, this.snackbarHostState), composer, 54), composer, 12582912, 123);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
