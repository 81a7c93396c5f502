/*
 * Supplies the composable content for three navigation destinations, chosen by variant: the
 * browser screen (0), a category screen resolved from the back stack entry's arguments (1), and a
 * destination screen for any other variant. Each branch wraps its callbacks in remembered objects
 * keyed on the instances they capture. A callback is rebuilt only when one of those instances
 * changes; otherwise the same object reaches the screen across recompositions. The single capture
 * field must be a function for variants 0 and 1 and a MutableState for the rest.
 */
package app.ui.screens

import android.os.BaseBundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.browse.BrowseViewModel
import app.category.FileCategory
import app.ui.category.CategoryScreens
import app.ui.nav.StateNavigationCallback
import com.zenletor.data.model.BrowseState

/**
 * Content bodies of the navigation graph's destinations, selected by variant.
 */
class NavigationLambda : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    /**
     * Selects the branch of invoke; the second constructor always sets it to 1.
     */
    val variant: Int
    val viewModel: BrowseViewModel
    val navController: androidx.navigation.NavController
    val flag: Boolean
    /**
     * Cast where it is used: to a no-argument function for variants 0 and 1, to a MutableState
     * otherwise.
     */
    val capture: Any?

    constructor(viewModel: BrowseViewModel, navController: androidx.navigation.NavController, flag: Boolean, capture: Any?, variant: Int) {
        this.variant = variant
        this.viewModel = viewModel
        this.navController = navController
        this.flag = flag
        this.capture = capture
    }

    /**
     * Builds the category-screen variant; unlike the first constructor, its parameter type already
     * requires the capture to be a function.
     */
    constructor(viewModel: BrowseViewModel, flag: Boolean, capture: () -> Any?, navController: androidx.navigation.NavController) {
        variant = 1
        this.viewModel = viewModel
        this.flag = flag
        this.capture = capture
        this.navController = navController
    }

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // Trace start and end are guarded by the same check, so a trace section is opened
                // and closed only while tracing is active.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(991163089, changed, -1,
                            "com.zenletor.ui.screens.AppNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Navigation.kt:132)")
                }
                // Each remember block follows one pattern: open a replace group with its own key,
                // read the stored slot, and store a new callback when the slot is Composer.Empty
                // on first composition or when a captured instance changed. Each group is closed
                // before the next one opens, so slots stay aligned between compositions.
                composer.startReplaceGroup(494793587)
                val viewModelChanged = composer.changedInstance(viewModel)
                // The Boolean or does not short-circuit, so both changedInstance calls always run
                // and each records its value; a change in either the view model or the nav
                // controller rebuilds the callback.
                val invalid = viewModelChanged or composer.changedInstance(navController)
                var rememberedValue = composer.rememberedValue()
                if (invalid || rememberedValue === Composer.Empty) {
                    rememberedValue = ViewModelNavigationCallback(viewModel, navController, 0)
                    composer.updateRememberedValue(rememberedValue)
                }
                val onSwitchPane = rememberedValue as (Any?) -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494800325)
                val invalid2 = composer.changedInstance(viewModel) or composer.changedInstance(navController)
                var rememberedValue2 = composer.rememberedValue()
                if (invalid2 || rememberedValue2 === Composer.Empty) {
                    // This callback takes two arguments, unlike the others, which take one or
                    // none; its cast must match the function type the browser screen expects in
                    // that position.
                    rememberedValue2 = ViewModelNavigationPairCallback(2, viewModel, navController)
                    composer.updateRememberedValue(rememberedValue2)
                }
                val fileSort = rememberedValue2 as (Any?, Any?) -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494807661)
                // Callbacks that capture only the nav controller are keyed on it alone, so a new
                // view model instance does not rebuild them.
                val navChanged = composer.changedInstance(navController)
                var rememberedValue3 = composer.rememberedValue()
                if (navChanged || rememberedValue3 === Composer.Empty) {
                    rememberedValue3 = NavigationAction(navController, 0)
                    composer.updateRememberedValue(rememberedValue3)
                }
                val showIncomingFilesInFilesList = rememberedValue3 as () -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494812071)
                val navChanged2 = composer.changedInstance(navController)
                var rememberedValue4 = composer.rememberedValue()
                if (navChanged2 || rememberedValue4 === Composer.Empty) {
                    rememberedValue4 = NavigationAction(navController, 1)
                    composer.updateRememberedValue(rememberedValue4)
                }
                val showArchives = rememberedValue4 as () -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494816394)
                val navChanged3 = composer.changedInstance(navController)
                var rememberedValue5 = composer.rememberedValue()
                if (navChanged3 || rememberedValue5 === Composer.Empty) {
                    rememberedValue5 = NavigationAction(navController, 2)
                    composer.updateRememberedValue(rememberedValue5)
                }
                val onProcessAction = rememberedValue5 as () -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494820670)
                val invalid3 = composer.changedInstance(viewModel) or composer.changedInstance(navController)
                var rememberedValue6 = composer.rememberedValue()
                if (invalid3 || rememberedValue6 === Composer.Empty) {
                    rememberedValue6 = ViewModelNavigationCallback(viewModel, navController, 1)
                    composer.updateRememberedValue(rememberedValue6)
                }
                val onEncrypt = rememberedValue6 as (Any?) -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494831816)
                val navChanged4 = composer.changedInstance(navController)
                var rememberedValue7 = composer.rememberedValue()
                if (navChanged4 || rememberedValue7 === Composer.Empty) {
                    rememberedValue7 = NavigationCallback(navController, 0)
                    composer.updateRememberedValue(rememberedValue7)
                }
                val onDecrypt = rememberedValue7 as (Any?) -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494835068)
                val navChanged5 = composer.changedInstance(navController)
                var rememberedValue8 = composer.rememberedValue()
                if (navChanged5 || rememberedValue8 === Composer.Empty) {
                    rememberedValue8 = NavigationAction(navController, 3)
                    composer.updateRememberedValue(rememberedValue8)
                }
                val showEncryptedFilesList = rememberedValue8 as () -> Any?
                composer.endReplaceGroup()
                // The seven remembered callbacks, the flag and the capture cast to a function go
                // to the browser screen in a fixed order; two callbacks of the same function type
                // can be swapped without a compile error, so the order must be kept.
                BrowserScreens.browserScreen(viewModel, onSwitchPane, fileSort, showIncomingFilesInFilesList,
                        showArchives, onProcessAction, onEncrypt, flag, capture as () -> Any?, onDecrypt,
                        showEncryptedFilesList, composer, 0, 0)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            1 -> {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-537792566, changed, -1,
                            "com.zenletor.ui.screens.AppNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Navigation.kt:197)")
                }
                // Finds the category whose name matches the destination's "category" argument.
                val iterator = FileCategory.entries.iterator()
                var match: FileCategory?
                do {
                    if (!iterator.hasNext()) {
                        match = null
                        break
                    }
                    match = iterator.next()
                    val name = match.name
                    // Arguments are read on every pass; if the entry has no arguments or no
                    // "category" key, every name differs from null and the loop runs to the end,
                    // leaving match null.
                    val arguments: BaseBundle? = entry.arguments
                } while (name != arguments?.getString("category"))
                val category = match
                // The browse state is collected before the null check, so this call is composed
                // whether or not a category matched.
                val state: State<*> = SnapshotStateKt.collectAsState(viewModel.browseState, null, composer, 0, 1)
                // With no matching category nothing is drawn for this destination; for example, an
                // argument that names no FileCategory entry leaves the destination empty.
                if (category != null) {
                    // The state must hold a BrowseState; only its showHidden flag is used, and
                    // reading it through the State makes this branch recompose when the browse
                    // state changes.
                    val showHidden = (state.value as BrowseState).showHidden
                    composer.startReplaceGroup(494911629)
                    val navChanged = composer.changedInstance(navController)
                    var rememberedValue = composer.rememberedValue()
                    if (navChanged || rememberedValue === Composer.Empty) {
                        rememberedValue = NavigationAction(navController, 7)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val categoryAction = rememberedValue as () -> Any?
                    composer.endReplaceGroup()
                    CategoryScreens.categoryScreen(category, showHidden, flag, capture as () -> Any?, categoryAction,
                            null, composer, 0)
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            else -> {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1924792520, changed, -1,
                            "com.zenletor.ui.screens.AppNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Navigation.kt:166)")
                }
                composer.startReplaceGroup(494846952)
                val navChanged = composer.changedInstance(navController)
                var rememberedValue = composer.rememberedValue()
                if (navChanged || rememberedValue === Composer.Empty) {
                    rememberedValue = NavigationAction(navController, 6)
                    composer.updateRememberedValue(rememberedValue)
                }
                val navAction = rememberedValue as () -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494855124)
                val navChanged2 = composer.changedInstance(navController)
                var rememberedValue2 = composer.rememberedValue()
                if (navChanged2 || rememberedValue2 === Composer.Empty) {
                    rememberedValue2 = NavigationCallback(navController, 1)
                    composer.updateRememberedValue(rememberedValue2)
                }
                val navCallback = rememberedValue2 as (Any?) -> Any?
                composer.endReplaceGroup()
                composer.startReplaceGroup(494860836)
                // Here the capture must be a MutableState; it is checked with changed, which
                // compares by equality rather than identity, so the callback is rebuilt when the
                // state is unequal to the one stored.
                val mutableState = capture as MutableState<*>
                val invalid = composer.changed(mutableState) or composer.changedInstance(navController)
                var rememberedValue3 = composer.rememberedValue()
                if (invalid || rememberedValue3 === Composer.Empty) {
                    rememberedValue3 = StateNavigationCallback(8, navController, mutableState)
                    composer.updateRememberedValue(rememberedValue3)
                }
                val stateNavCallback = rememberedValue3 as (Any?) -> Any?
                composer.endReplaceGroup()
                // The destination screen gets a fixed false and null alongside the remembered
                // callbacks and the flag.
                DestinationScreens.destinationScreen(viewModel, navAction, false, null, navCallback, flag,
                        stateNavCallback, composer, 0)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        }
    }
}
