/*
 * Draws list rows and navigation content for the browse screens, picking one of six layouts by an
 * integer kind. The layouts are a saved-state navigation entry, a file-type filter chip, a
 * checkable duplicate-file row, a storage volume card, a session card, and a file row with its
 * path and a trailing icon button. A single class holds three untyped fields, and each branch
 * casts them to the list, callback and state it needs. Every list branch reads its row from the
 * source list by index. It works out a change mask to decide whether it can skip, and it remembers
 * click actions keyed on the callback and the row value. It then emits the row inside balanced
 * replace groups and layout nodes.
 */
package app.ui.browse

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.ToggleableKt
import androidx.compose.material3.CheckboxKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileTypeFilter
import com.zenletor.data.shizuku.SelectionToggleCallback
import app.browse.BrowseSettingsViewModel
import app.browse.BrowserSession
import app.browse.DuplicateState
import app.dedup.DuplicateFile
import app.storage.MountInfo
import app.storage.StorageVolumeInfo
import app.ui.compose.ComposeHelpers
import app.ui.components.FileListItem
import app.ui.components.MenuItemContent
import app.ui.screens.ActionLambdaDeferredAction
import app.ui.screens.FolderPathIconComposable
import app.ui.screens.ItemClickAction
import app.ui.screens.SafAccessCard
import app.ui.screens.StorageVolumeCard
import java.io.File
import kotlin.jvm.internal.Lambda

/** Four-argument composable lambda whose content is selected by [kind]. */
class BrowseContentLambda(
    val source: Any?,
    val callback: Any?,
    val state: Any?,
    val kind: Int,
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Reads the four arguments as scope, entry or index, composer and change mask, then runs the
     * branch chosen by kind and always returns Unit. The casts of source, callback and state must
     * match the kind: a field of the wrong type throws ClassCastException before anything is
     * drawn.
     */
    override fun invoke(scope: Any?, entry: Any?, composer: Any?, changed: Any?): Any? {
        // Kind 0 hosts a navigation entry, 1 a filter chip, 2 a duplicate-file row, 3 a volume
        // card and 4 a session card. Every other value, including negative ones, falls through to
        // the file row in the else branch.
        when (kind) {
            0 -> {
                val animatedScope = scope as AnimatedContentScope
                // The entry starts as the one handed in by the animated content. It is a var
                // because the lookup below may replace it, or set it to null.
                var resolvedEntry = entry as W.k_2?
                val currentComposer = composer as Composer
                val changedMask = (changed as Number).toInt()
                // Tracing is opened only while a trace is running, and the matching end call at
                // the bottom of the branch checks the same condition.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        820763100,
                        changedMask,
                        -1,
                        "androidx.navigation.compose.NavHost.<anonymous> (NavHost.kt:689)",
                    )
                }

                // While the flag is off, use the newest equal entry of the list, or none at all.
                @Suppress("UNCHECKED_CAST")
                if (!(callback as MutableState<Boolean>).value) {
                    // When the flag is false, the entry is swapped for the last item in the list
                    // that equals it. For example, with the list [x, y, x2] where x2 == x, an
                    // incoming x resolves to x2. An entry absent from the list resolves to null.
                    @Suppress("UNCHECKED_CAST")
                    val cachedScreensState = state as State<List<W.k_2>>
                    val target = resolvedEntry
                    resolvedEntry = cachedScreensState.value.findLast {
                        target == it
                    }
                }

                // A null entry, whether passed in or left null by the lookup, emits no content for
                // this frame.
                if (resolvedEntry != null) {
                    // The content lambda is remembered under a fixed key with the composer. The
                    // same lambda object is therefore kept across recompositions, and only its
                    // captured entry and animated scope are refreshed.
                    E1.a_2.g(
                        resolvedEntry,
                        source as SaveableStateHolder,
                        ComposableLambdaKt.rememberComposableLambda(
                            -1263531443,
                            true,
                            NavHostEntryContent(resolvedEntry, animatedScope),
                            currentComposer,
                            54,
                        ),
                        currentComposer,
                        384,
                    )
                }

                // Closes the trace section opened at the top of this branch.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }

            1 -> {
                val lazyItemScope = scope as LazyItemScope
                // The index comes from the lazy list and is used directly to read the source list,
                // so it must be below that list's size.
                val index = (entry as Number).toInt()
                val currentComposer = composer as Composer
                val changedMask = (changed as Number).toInt()
                var mask = changedMask
                // When the caller left both of the low bits clear, the composer is asked whether
                // the item scope changed, and 4 or 2 is set to record the answer.
                if (changedMask and 6 == 0) {
                    mask = changedMask or if (currentComposer.changed(lazyItemScope)) 4 else 2
                }
                // The same is done for the index, in the next bit pair, with 32 for changed and 16
                // for unchanged.
                if (changedMask and 48 == 0) {
                    mask = mask or if (currentComposer.changed(index)) 32 else 16
                }
                // Skipping needs the masked value to be exactly 146 while the composer is
                // skipping. A caller mask of 0 turns into 2 | 16 = 18, and 18 and 147 gives 18, so
                // that row is always drawn. A caller mask of 128 turns into 146 and can be
                // skipped.
                if (mask and 147 == 146 && currentComposer.skipping) {
                    currentComposer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -632812321,
                            mask,
                            -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    val items = source as List<FileTypeFilter>
                    // The filter this chip stands for, taken from the list at the lazy index.
                    val filter = items[index]

                    // This outer replace group wraps the whole chip and is closed at the end of
                    // the branch. Nested groups must close in reverse order of opening.
                    currentComposer.startReplaceGroup(319286071)
                    // The chip counts as selected when the current filter held in callback is
                    // equal to this row's filter.
                    val isSelected = callback as FileTypeFilter == filter
                    currentComposer.startReplaceGroup(1534322943)
                    @Suppress("UNCHECKED_CAST")
                    val updateFilter = state as (FileTypeFilter) -> Unit
                    // Both changed checks run every time, because the non-short-circuit or
                    // evaluates both sides. That keeps the composer's stored comparison slots in
                    // the same order on each pass.
                    val groupChanged1 = currentComposer.changed(updateFilter)
                    val groupChanged2 = currentComposer.changed(filter)
                    var deferredAction = currentComposer.rememberedValue()
                    // The click action is rebuilt only when the update function or the filter
                    // changed, or when this slot holds nothing yet. Otherwise the remembered
                    // instance is reused, so the chip sees the same onClick across recompositions.
                    if ((groupChanged1 or groupChanged2) || deferredAction === Composer.Companion.Empty) {
                        deferredAction = ActionLambdaDeferredAction(0, updateFilter, filter)
                        currentComposer.updateRememberedValue(deferredAction)
                    }
                    currentComposer.endReplaceGroup()
                    // The chip's label is a remembered composable lambda built from the filter.
                    // The trailing numbers are the change and default masks that tell the chip
                    // which of its many null arguments to treat as defaults.
                    @Suppress("UNCHECKED_CAST")
                    ChipKt.FilterChip(
                        isSelected,
                        deferredAction as () -> Unit,
                        ComposableLambdaKt.rememberComposableLambda(
                            -2105036700,
                            true,
                            MenuItemContent(filter, 9),
                            currentComposer,
                            54,
                        ),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        currentComposer,
                        384,
                        0,
                        4088,
                    )
                    // Closes the outer group opened before the selection check.
                    currentComposer.endReplaceGroup()

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }

            2 -> {
                val lazyItemScope = scope as LazyItemScope
                val index = (entry as Number).toInt()
                val currentComposer = composer as Composer
                val changedMask = (changed as Number).toInt()
                var mask = changedMask
                if (changedMask and 6 == 0) {
                    mask = changedMask or if (currentComposer.changed(lazyItemScope)) 4 else 2
                }
                if (changedMask and 48 == 0) {
                    mask = mask or if (currentComposer.changed(index)) 32 else 16
                }
                if (mask and 147 == 146 && currentComposer.skipping) {
                    currentComposer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -632812321,
                            mask,
                            -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    val items = source as List<DuplicateFile>
                    // The duplicate file for this row. Its path is used both as the selection key
                    // and as the text shown.
                    val file = items[index]

                    currentComposer.startReplaceGroup(-1515292639)
                    val modifier = Modifier.Companion
                    // The full-width modifier becomes the base of the toggleable row, so the whole
                    // row width responds to taps.
                    val fillMaxWidthModifier = SizeKt.fillMaxWidth(modifier, 0.0f, 1, null)
                    @Suppress("UNCHECKED_CAST")
                    val duplicatesState = state as State<DuplicateState>
                    // A row is checked when the duplicate state's selected collection contains
                    // this file's path, so two entries with the same path share one checked state.
                    val selectedContains = duplicatesState.value.selected.contains(file.path)
                    // Toggling is turned off while the duplicate state reports that a removal is
                    // in progress.
                    val toggleEnabled = !duplicatesState.value.removing
                    val checkboxRole = Role.Companion.Checkbox
                    currentComposer.startReplaceGroup(1890785745)
                    val viewModel = callback as BrowseSettingsViewModel
                    // Both values are compared by instance rather than by equality. A new view
                    // model object or a new file object rebuilds the toggle callback even when
                    // they compare equal.
                    val callbackChanged1 = currentComposer.changedInstance(viewModel)
                    val callbackChanged2 = currentComposer.changedInstance(file)
                    var deferredAction = currentComposer.rememberedValue()
                    if ((callbackChanged1 or callbackChanged2) || deferredAction === Composer.Companion.Empty) {
                        // The toggle callback captures the view model and this file, and it is
                        // later cast to a function that takes the new checked value.
                        deferredAction = SelectionToggleCallback(2, viewModel, file)
                        currentComposer.updateRememberedValue(deferredAction)
                    }
                    currentComposer.endReplaceGroup()
                    // The toggle comes first and the padding second, which gives 4 of vertical
                    // space around the row's content area.
                    @Suppress("UNCHECKED_CAST")
                    val rowModifier = PaddingKt.padding(
                        ToggleableKt.toggleable(
                            fillMaxWidthModifier,
                            selectedContains,
                            toggleEnabled,
                            checkboxRole,
                            deferredAction as (Boolean) -> Unit,
                        ),
                        0.0f,
                        4.0f,
                        1,
                        null,
                    )
                    // The row lays out its children from the start and aligns them to the top.
                    // This is unlike the file row below, which centers them vertically.
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.Start,
                        Alignment.Companion.Top,
                        currentComposer,
                        0,
                    )
                    // The composite key hash and the local map are read before the node is opened,
                    // so they describe this position in the composition.
                    val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(
                        currentComposer,
                        0,
                    )
                    val currentCompositionLocalMap = currentComposer.currentCompositionLocalMap
                    val materializedModifier =
                        ComposedModifierKt.materializeModifier(currentComposer, rowModifier)
                    val uiNodeConstructor = ComposeUiNode.Companion.Constructor
                    // A missing applier makes the composer report an invalid applier before any
                    // node is created.
                    if (currentComposer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // A new layout node is created only while inserting. On later passes the
                    // existing node is reused in place.
                    currentComposer.startReusableNode()
                    if (currentComposer.inserting) {
                        currentComposer.createNode(uiNodeConstructor)
                    } else {
                        currentComposer.useNode()
                    }
                    // The measure policy and the locals are applied to the node.
                    val rowComposer = Updater.constructor(currentComposer)
                    val updateRow = ComposeHelpers.applyMeasurePolicyAndLocals(
                        ComposeUiNode.Companion,
                        rowComposer,
                        rowMeasurePolicy,
                        rowComposer,
                        currentCompositionLocalMap,
                    )
                    // The key hash is written only for a new node, or when the stored hash differs
                    // from the current one, which avoids a redundant write on every pass.
                    if (rowComposer.inserting || rowComposer.rememberedValue() != currentCompositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(
                            currentCompositeKeyHash,
                            rowComposer,
                            currentCompositeKeyHash,
                            updateRow,
                        )
                    }
                    // The modifier is set last. It is the materialized form, so any composed
                    // modifiers in the toggle chain are resolved for this composer first.
                    Updater.set(
                        rowComposer,
                        materializedModifier,
                        ComposeUiNode.Companion.SetModifier,
                    )
                    val rowScope = RowScopeInstance.INSTANCE
                    // The checkbox reads the same selected path set as the toggle, and its change
                    // handler is left as null. Tapping therefore goes through the row's toggleable
                    // modifier, and the checkbox itself only shows the state.
                    CheckboxKt.Checkbox(
                        duplicatesState.value.selected.contains(file.path),
                        null,
                        null,
                        false,
                        null,
                        null,
                        currentComposer,
                        48,
                        60,
                    )
                    // A plain column, not weighted, holds the two texts beside the checkbox.
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Companion.Start,
                        currentComposer,
                        0,
                    )
                    val columnCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(
                        currentComposer,
                        0,
                    )
                    val columnCompositionLocalMap = currentComposer.currentCompositionLocalMap
                    val materializedColumnModifier =
                        ComposedModifierKt.materializeModifier(currentComposer, modifier)
                    val columnNodeConstructor = ComposeUiNode.Companion.Constructor
                    if (currentComposer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    currentComposer.startReusableNode()
                    if (currentComposer.inserting) {
                        currentComposer.createNode(columnNodeConstructor)
                    } else {
                        currentComposer.useNode()
                    }
                    val columnComposer = Updater.constructor(currentComposer)
                    val updateColumn = ComposeHelpers.applyMeasurePolicyAndLocals(
                        ComposeUiNode.Companion,
                        columnComposer,
                        columnMeasurePolicy,
                        columnComposer,
                        columnCompositionLocalMap,
                    )
                    if (columnComposer.inserting || columnComposer.rememberedValue() != columnCompositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(
                            columnCompositeKeyHash,
                            columnComposer,
                            columnCompositeKeyHash,
                            updateColumn,
                        )
                    }
                    Updater.set(
                        columnComposer,
                        materializedColumnModifier,
                        ComposeUiNode.Companion.SetModifier,
                    )
                    val columnScope = ColumnScopeInstance.INSTANCE
                    // The first line shows only the last segment of the path, as File.name yields
                    // it. A path ending in a separator or an empty path gives an empty name.
                    TextKt.Text(
                        File(file.path).name,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        currentComposer,
                        0,
                        0,
                        131070,
                    )
                    // The full path is shown under the name in the theme's small body style.
                    val bodySmall = MaterialTheme.getTypography(currentComposer, 0).bodySmall
                    TextKt.Text(
                        file.path,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        bodySmall,
                        currentComposer,
                        0,
                        0,
                        65534,
                    )
                    // The first endNode closes the column and the second closes the row, in
                    // reverse order of opening.
                    currentComposer.endNode()
                    currentComposer.endNode()
                    currentComposer.endReplaceGroup()

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }

            3 -> {
                val lazyItemScope = scope as LazyItemScope
                val index = (entry as Number).toInt()
                val currentComposer = composer as Composer
                val changedMask = (changed as Number).toInt()
                var mask = changedMask
                if (changedMask and 6 == 0) {
                    mask = changedMask or if (currentComposer.changed(lazyItemScope)) 4 else 2
                }
                if (changedMask and 48 == 0) {
                    mask = mask or if (currentComposer.changed(index)) 32 else 16
                }
                if (mask and 147 == 146 && currentComposer.skipping) {
                    currentComposer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -632812321,
                            mask,
                            -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    val items = source as List<StorageVolumeInfo>
                    // The volume for this row, read from the list at the lazy index.
                    val volume = items[index]

                    currentComposer.startReplaceGroup(-1123072037)
                    // Mount details are looked up in the map by the volume's path. A null path
                    // skips the lookup, and an unknown path also yields null, which is passed on
                    // as the card's stats.
                    val stats = volume.path?.let {
                        @Suppress("UNCHECKED_CAST")
                        (callback as Map<String, MountInfo>)[it]
                    }
                    currentComposer.startReplaceGroup(-1837336973)
                    val groupChanged = currentComposer.changed(volume)
                    @Suppress("UNCHECKED_CAST")
                    val onOpen = state as (StorageVolumeInfo) -> Unit
                    val changed2 = currentComposer.changed(onOpen)
                    var deferredAction = currentComposer.rememberedValue()
                    // The open action is rebuilt when the volume or the open callback changed, or
                    // when the slot is empty. Both checks always run because of the
                    // non-short-circuit or.
                    if ((groupChanged or changed2) || deferredAction === Composer.Companion.Empty) {
                        deferredAction = ActionLambdaDeferredAction(volume, onOpen)
                        currentComposer.updateRememberedValue(deferredAction)
                    }
                    currentComposer.endReplaceGroup()
                    // The card gets the volume, the looked-up stats (possibly null) and the
                    // remembered open action.
                    @Suppress("UNCHECKED_CAST")
                    StorageVolumeCard(volume, stats, deferredAction as () -> Unit, currentComposer, 0)
                    currentComposer.endReplaceGroup()

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }

            4 -> {
                val lazyItemScope = scope as LazyItemScope
                val index = (entry as Number).toInt()
                val currentComposer = composer as Composer
                val changedMask = (changed as Number).toInt()
                var mask = changedMask
                if (changedMask and 6 == 0) {
                    mask = changedMask or if (currentComposer.changed(lazyItemScope)) 4 else 2
                }
                if (changedMask and 48 == 0) {
                    mask = mask or if (currentComposer.changed(index)) 32 else 16
                }
                if (mask and 147 == 146 && currentComposer.skipping) {
                    currentComposer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -632812321,
                            mask,
                            -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                        )
                    }
                    // The source is cast to ArrayList, not List, so a list of any other class
                    // fails here even if its elements fit.
                    @Suppress("UNCHECKED_CAST")
                    val items = source as ArrayList<BrowserSession>
                    val accessEntry = items[index]

                    currentComposer.startReplaceGroup(-1118289481)
                    @Suppress("UNCHECKED_CAST")
                    val isActive = accessEntry.id == (state as State<BrowserSession?>).value?.id
                    currentComposer.startReplaceGroup(-1837183038)
                    // The select callback is a two-argument function. It is captured together with
                    // this session in the remembered action below.
                    val onSelect = callback as Function2<*, *, *>
                    val groupChanged = currentComposer.changed(onSelect)
                    val changed2 = currentComposer.changed(accessEntry)
                    var deferredAction = currentComposer.rememberedValue()
                    // The action is rebuilt when the callback or the session changed, or when the
                    // slot is empty.
                    if ((groupChanged or changed2) || deferredAction === Composer.Companion.Empty) {
                        deferredAction = ActionLambdaDeferredAction(5, onSelect, accessEntry)
                        currentComposer.updateRememberedValue(deferredAction)
                    }
                    currentComposer.endReplaceGroup()
                    // The session card gets the session, its active flag and the remembered select
                    // action.
                    @Suppress("UNCHECKED_CAST")
                    SafAccessCard(accessEntry, isActive, deferredAction as () -> Unit, currentComposer, 0)
                    currentComposer.endReplaceGroup()

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }

            else -> {
                val lazyItemScope = scope as LazyItemScope
                val index = (entry as Number).toInt()
                val currentComposer = composer as Composer
                val changedMask = (changed as Number).toInt()
                var mask = changedMask
                if (changedMask and 6 == 0) {
                    mask = changedMask or if (currentComposer.changed(lazyItemScope)) 4 else 2
                }
                if (changedMask and 48 == 0) {
                    mask = mask or if (currentComposer.changed(index)) 32 else 16
                }
                if (mask and 147 == 146 && currentComposer.skipping) {
                    currentComposer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -632812321,
                            mask,
                            -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    val items = source as List<FileItem>
                    // The file item for this row. It drives the list item, the path text and all
                    // three remembered actions.
                    val item = items[index]

                    currentComposer.startReplaceGroup(-999247098)
                    // The row centers its children vertically, and the 48 passed with it marks
                    // that alignment argument as stable for the measure policy call.
                    val rowAlignment = Alignment.Companion.CenterVertically
                    val rowModifier = Modifier.Companion
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.Start,
                        rowAlignment,
                        currentComposer,
                        48,
                    )
                    val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(
                        currentComposer,
                        0,
                    )
                    val currentCompositionLocalMap = currentComposer.currentCompositionLocalMap
                    val materializedModifier =
                        ComposedModifierKt.materializeModifier(currentComposer, rowModifier)
                    val uiNodeConstructor = ComposeUiNode.Companion.Constructor
                    if (currentComposer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    currentComposer.startReusableNode()
                    if (currentComposer.inserting) {
                        currentComposer.createNode(uiNodeConstructor)
                    } else {
                        currentComposer.useNode()
                    }
                    val rowComposer = Updater.constructor(currentComposer)
                    val updateRow = ComposeHelpers.applyMeasurePolicyAndLocals(
                        ComposeUiNode.Companion,
                        rowComposer,
                        rowMeasurePolicy,
                        rowComposer,
                        currentCompositionLocalMap,
                    )
                    if (rowComposer.inserting || rowComposer.rememberedValue() != currentCompositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(
                            currentCompositeKeyHash,
                            rowComposer,
                            currentCompositeKeyHash,
                            updateRow,
                        )
                    }
                    Updater.set(
                        rowComposer,
                        materializedModifier,
                        ComposeUiNode.Companion.SetModifier,
                    )
                    val rowScope = RowScopeInstance.INSTANCE
                    // A weight of 1 with fill set to false lets the column take the row width left
                    // over after the icon button, without forcing it to fill that space.
                    val weightModifier = RowScope.weight(
                        rowScope,
                        rowModifier,
                        1.0f,
                        false,
                        2,
                        null,
                    )
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Companion.Start,
                        currentComposer,
                        0,
                    )
                    val columnCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(
                        currentComposer,
                        0,
                    )
                    val columnCompositionLocalMap = currentComposer.currentCompositionLocalMap
                    // The weighted modifier is materialized for the column node, so the weight
                    // reaches the parent row.
                    val materializedWeightModifier =
                        ComposedModifierKt.materializeModifier(currentComposer, weightModifier)
                    val columnNodeConstructor = ComposeUiNode.Companion.Constructor
                    if (currentComposer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    currentComposer.startReusableNode()
                    if (currentComposer.inserting) {
                        currentComposer.createNode(columnNodeConstructor)
                    } else {
                        currentComposer.useNode()
                    }
                    val columnComposer = Updater.constructor(currentComposer)
                    val updateColumn = ComposeHelpers.applyMeasurePolicyAndLocals(
                        ComposeUiNode.Companion,
                        columnComposer,
                        columnMeasurePolicy,
                        columnComposer,
                        columnCompositionLocalMap,
                    )
                    if (columnComposer.inserting || columnComposer.rememberedValue() != columnCompositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(
                            columnCompositeKeyHash,
                            columnComposer,
                            columnCompositeKeyHash,
                            updateColumn,
                        )
                    }
                    Updater.set(
                        columnComposer,
                        materializedWeightModifier,
                        ComposeUiNode.Companion.SetModifier,
                    )
                    val columnScope = ColumnScopeInstance.INSTANCE
                    // Each of the three actions has its own replace group. Each group therefore
                    // keeps its own remembered slot, even though two of them compare the same
                    // callback and item.
                    currentComposer.startReplaceGroup(-1349721433)
                    @Suppress("UNCHECKED_CAST")
                    val onItemClick = state as (FileItem) -> Unit
                    val groupChanged = currentComposer.changed(onItemClick)
                    val changed2 = currentComposer.changedInstance(item)
                    var deferredAction = currentComposer.rememberedValue()
                    // The click action wraps the click callback and the item. Change is checked by
                    // equality for the callback and by instance for the item.
                    if ((groupChanged or changed2) || deferredAction === Composer.Companion.Empty) {
                        deferredAction = ItemClickAction(onItemClick, item, 3)
                        currentComposer.updateRememberedValue(deferredAction)
                    }
                    currentComposer.endReplaceGroup()
                    currentComposer.startReplaceGroup(-1349720277)
                    @Suppress("UNCHECKED_CAST")
                    val onItemAction = callback as (FileItem) -> Unit
                    val groupChanged2 = currentComposer.changed(onItemAction)
                    val changed3 = currentComposer.changedInstance(item)
                    var detailsAction = currentComposer.rememberedValue()
                    // The long-click action uses the second callback with a different selector
                    // value than the click action. It is rebuilt on the same kind of change.
                    if ((groupChanged2 or changed3) || detailsAction === Composer.Companion.Empty) {
                        detailsAction = ItemClickAction(onItemAction, item, 4)
                        currentComposer.updateRememberedValue(detailsAction)
                    }
                    currentComposer.endReplaceGroup()
                    // The list item is drawn with selection, bookmarking, sync and indentation all
                    // off, and with no thumbnail loader. Only click and long click are wired.
                    @Suppress("UNCHECKED_CAST")
                    FileListItem(
                        item = item,
                        isSelected = false,
                        selectionMode = false,
                        onClick = deferredAction as () -> Unit,
                        onLongClick = detailsAction as () -> Unit,
                        onBookmarkClick = null,
                        isBookmarked = false,
                        syncEnabled = false,
                        syncPulseState = false,
                        syncIntervalLabel = null,
                        indent = false,
                        thumbnailLoader = null,
                        composer = currentComposer,
                        changed = 432,
                        mask0 = 0,
                        mask1 = 0x0FE0,
                    )
                    // The path text gets 16 at start and end and 8 at the bottom. The top is left
                    // at its default.
                    val textModifier = PaddingKt.padding(
                        rowModifier,
                        16.0f,
                        0.0f,
                        16.0f,
                        8.0f,
                        2,
                        null,
                    )
                    // The path is cut off with an ellipsis after at most two lines, in the small
                    // body style, under the list item in the same column.
                    TextKt.Text(
                        item.path,
                        textModifier,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        TextOverflow.Companion.Ellipsis,
                        false,
                        2,
                        0,
                        null,
                        MaterialTheme.getTypography(currentComposer, 0).bodySmall,
                        currentComposer,
                        48,
                        3120,
                        55292,
                    )
                    // Closes the weighted column, so the icon button that follows is placed in the
                    // row beside it.
                    currentComposer.endNode()
                    // The third action uses the same callback as the long click, with its own
                    // selector value, and is remembered in a separate group.
                    currentComposer.startReplaceGroup(-613434388)
                    val groupChanged3 = currentComposer.changed(onItemAction)
                    val changed4 = currentComposer.changedInstance(item)
                    var moreAction = currentComposer.rememberedValue()
                    if ((groupChanged3 or changed4) || moreAction === Composer.Companion.Empty) {
                        moreAction = ItemClickAction(onItemAction, item, 5)
                        currentComposer.updateRememberedValue(moreAction)
                    }
                    currentComposer.endReplaceGroup()
                    // The icon button's content is a remembered lambda that draws an icon for the
                    // item, and pressing the button runs the third action.
                    @Suppress("UNCHECKED_CAST")
                    IconButtonKt.IconButton(
                        moreAction as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        ComposableLambdaKt.rememberComposableLambda(
                            1482239103,
                            true,
                            FolderPathIconComposable(item),
                            currentComposer,
                            54,
                        ),
                        currentComposer,
                        196608,
                        30,
                    )
                    // Closes the row node. It must come after the column's endNode and before the
                    // outer replace group is closed.
                    currentComposer.endNode()
                    currentComposer.endReplaceGroup()

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
        }
        // Every branch returns Unit, including those that skipped or emitted nothing.
        return Unit
    }
}
