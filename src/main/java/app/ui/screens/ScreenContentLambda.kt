/*
 * Draws one of two screen parts, chosen by variant, which each constructor fixes: the first
 * constructor builds variant 1, a top app bar for the trash screen, and the second builds variant
 * 0, a floating action button in a box with a creation menu. Variant 0 emits its box layout node
 * directly through the composer and remembers the click, dismiss and selection callbacks over the
 * captured MutableState objects. Variant 1 wraps the title, navigation icon and actions in
 * remembered composable lambdas and picks the bar color from the selection mode. Both skip their
 * body when the change flags and the composer allow it.
 */
package app.ui.screens

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.FloatingActionButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import app.browse.BrowseViewModel
import app.browse.RunningTransfer
import app.compat.CompatHelpers
import app.ui.actions.MutableStateAction
import app.ui.layout.NodeUpdaters
import app.ui.menu.MenuSelectionCallback

/**
 * Composable lambda bodies: the browser screen's floating action button with its
 * create menu (variant 0) and the trash screen's top app bar (variant 1).
 */
class ScreenContentLambda : (Composer, Int) -> Unit {
    val variant: Int
    val selectionMode: Boolean
    /**
     * The three untyped captures change meaning with the constructor: items state, view model and
     * back callback for variant 1; menu model, menu target and a third MutableState for variant 0.
     */
    val firstCapture: Any?
    val secondCapture: Any?
    val thirdCapture: Any?
    val transfer: RunningTransfer?
    val primaryState: MutableState<*>
    /**
     * Variant 0 passes this state to the menu selection callback; variant 1 passes it to the trash
     * actions together with the primary state.
     */
    val secondaryState: MutableState<*>

    constructor(
        selectionMode: Boolean,
        itemsState: State<*>,
        viewModel: BrowseViewModel,
        onBack: () -> Any?,
        transfer: RunningTransfer?,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>,
    ) {
        variant = 1
        this.selectionMode = selectionMode
        firstCapture = itemsState
        secondCapture = viewModel
        thirdCapture = onBack
        this.transfer = transfer
        this.primaryState = primaryState
        this.secondaryState = secondaryState
    }

    constructor(
        selectionMode: Boolean,
        transfer: RunningTransfer?,
        menuModel: BrowserCreateMenuModel,
        menuTarget: c.j_2,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>,
        thirdState: MutableState<*>,
    ) {
        variant = 0
        this.selectionMode = selectionMode
        this.transfer = transfer
        firstCapture = menuModel
        secondCapture = menuTarget
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        thirdCapture = thirdState
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // Skips the body when the change flags match this mask and the composer allows
                // skipping, keeping the previous output.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1733646350, changed, -1,
                                "com.zenletor.ui.screens.BrowserScreen.<anonymous> (BrowserScreen.kt:932)")
                    }
                    // Shown only outside selection mode and while there is no transfer.
                    if (!selectionMode && transfer == null) {
                        val companion = Modifier.Companion
                        // Top-start alignment with propagateMinConstraints set to false, taking a
                        // cached policy when one exists.
                        val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                        val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                        val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                        val modifier = ComposedModifierKt.materializeModifier(composer, companion)
                        val nodeCompanion = ComposeUiNode.Companion
                        val constructor = nodeCompanion.Constructor
                        // The node calls below need an applier; invalidApplier throws when the
                        // composer has none.
                        if (composer.applier == null) {
                            ComposablesKt.invalidApplier()
                        }
                        composer.startReusableNode()
                        // On first composition a new layout node is created; on later ones the
                        // existing node is reused, and startReusableNode must be matched by the
                        // endNode after the menu.
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val nodeComposer = Updater.constructor_impl(composer)
                        val compositeKeyHashSetter = NodeUpdaters.setMeasurePolicyAndLocals(nodeCompanion, nodeComposer,
                                policy, nodeComposer, currentCompositionLocalMap)
                        // The composite key hash is written only when the node is new or the
                        // stored hash differs from the current one.
                        if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                            NodeUpdaters.updateCompositeKeyHash(currentCompositeKeyHash, nodeComposer,
                                    currentCompositeKeyHash, compositeKeyHashSetter)
                        }
                        Updater.set_impl(nodeComposer, modifier, nodeCompanion.SetModifier)
                        val boxScope = BoxScopeInstance
                        composer.startReplaceGroup(-1230580697)
                        // Remembered without keys: built once on first composition and kept for
                        // this slot, over the primaryState held at that time.
                        var showMenuAction = composer.rememberedValue()
                        val empty = Composer.Empty
                        val menuState = primaryState
                        if (showMenuAction === empty) {
                            // The click and dismiss actions both wrap the same primaryState and
                            // differ only in their second argument.
                            showMenuAction = MutableStateAction(menuState, 21)
                            composer.updateRememberedValue(showMenuAction)
                        }
                        val onFabClick = showMenuAction as () -> Any?
                        composer.endReplaceGroup()
                        FloatingActionButtonKt.FloatingActionButton_X_z6DiA(onFabClick, null, null,
                                MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`)
                                .getPrimaryContainer_0d7_KjU(), 0L, null, null, ComposableLambdas.fabContent, composer,
                                12582918, 118)
                        // The primary state must hold a Boolean; reading it here subscribes this
                        // body to it, so a change recomposes and passes the new visibility value
                        // to the menu.
                        val menuVisible = menuState.value as Boolean
                        composer.startReplaceGroup(-1230566680)
                        var hideMenuAction = composer.rememberedValue()
                        if (hideMenuAction === Composer.Empty) {
                            hideMenuAction = MutableStateAction(menuState, 22)
                            composer.updateRememberedValue(hideMenuAction)
                        }
                        val onDismiss = hideMenuAction as () -> Any?
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-1230564285)
                        val menuTarget = secondCapture as c.j_2
                        // Only the menu target is a key; the secondary and third states are
                        // captured when the callback is built and are not checked again.
                        val targetChanged = composer.changedInstance(menuTarget)
                        var selectionCallback = composer.rememberedValue()
                        if (targetChanged || selectionCallback === Composer.Empty) {
                            val thirdState = thirdCapture as MutableState<*>
                            selectionCallback = MenuSelectionCallback(menuTarget, secondaryState, thirdState, 6)
                            composer.updateRememberedValue(selectionCallback)
                        }
                        val onSelect = selectionCallback as (Any?) -> Any?
                        composer.endReplaceGroup()
                        CompatHelpers.browserCreateMenu(menuVisible, firstCapture as BrowserCreateMenuModel, onDismiss,
                                onSelect, composer, 384)
                        // Closes the node opened by startReusableNode; the button and the menu are
                        // composed inside it.
                        composer.endNode()
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1791638582, changed, -1,
                                "com.zenletor.ui.screens.TrashScreen.<anonymous> (TrashScreen.kt:108)")
                    }
                    // For this variant the first capture must be a State, the second a
                    // BrowseViewModel and the third a no-argument function.
                    val itemsState = firstCapture as State<*>
                    // The three slot lambdas are remembered under fixed keys, so each
                    // recomposition reuses and updates them with the current captures instead of
                    // creating new ones.
                    val title: ComposableLambda = ComposableLambdaKt.rememberComposableLambda(1253254278, true,
                            TrashCountText(selectionMode, itemsState), composer, 54)
                    val viewModel = secondCapture as BrowseViewModel
                    val onBack = thirdCapture as () -> Any?
                    val navigationIcon: ComposableLambda = ComposableLambdaKt.rememberComposableLambda(1823526084, true,
                            TrashIconButtonLambda(selectionMode, viewModel, onBack), composer, 54)
                    val actions: ComposableLambda = ComposableLambdaKt.rememberComposableLambda(-676464069, true,
                            TrashTopBarActions(selectionMode, viewModel, transfer, primaryState, itemsState,
                            secondaryState), composer, 54)
                    val defaults = TopAppBarDefaults
                    val containerColor: Long
                    // The container color follows selection mode: primary container while
                    // selecting, surface otherwise. Each branch opens its own replace group with a
                    // distinct key, and the single endReplaceGroup after the if closes whichever
                    // one was opened.
                    if (selectionMode) {
                        composer.startReplaceGroup(-1554438577)
                        containerColor = MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`)
                                .getPrimaryContainer_0d7_KjU()
                    } else {
                        composer.startReplaceGroup(-1554437050)
                        containerColor = MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`)
                                .getSurface_0d7_KjU()
                    }
                    composer.endReplaceGroup()
                    AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, actions, 0.0f, null,
                            defaults.topAppBarColors_zjMxDiM(containerColor, 0L, 0L, 0L, 0L, composer,
                            TopAppBarDefaults.`$stable` shl 15, 30), null, composer, 3462, 178)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
        }
    }
}
