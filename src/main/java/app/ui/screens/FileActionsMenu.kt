/*
 * Builds the entries of a file browser's dropdown action menu as a Compose content lambda, which
 * is called with a ColumnScope, the Composer and change flags. Three kinds of condition decide
 * which entries appear: the result of o1.r_2.R0(items) gates the folder, audio and hide/unhide
 * entries, the actions set gates compress and extract, and menuOptions.actions gates copy, cut,
 * select all, download, rename, details and open with. Each click handler is an object cached in
 * the composition with rememberedValue and updateRememberedValue, and it is rebuilt only when one
 * of its keyed inputs changes. The replace groups and remembered slots have to be visited in the
 * same order on every pass, or the cached handlers are matched to the wrong entries.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import audio.AudioItemMenu
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.LocalFileVisibility
import components.MenuItemClick
import kotlinx.coroutines.CoroutineScope
import menus.OpenWithClick
import menus.VisibilityLabel
import util.EmptyAction
import app.browse.BrowserViewModel
import viewmodel.PendingTask

/**
 * Captures every value the menu entries need, so that invoke can hand them to click objects. The
 * MutableState fields (menuExpanded, dialogState, renameState, detailsState, openWithState) are
 * never written in invoke itself. They are only passed into the click objects built there.
 */
class FileActionsMenu(
    val items: List<FileItem>,
    val actions: Set<ArchiveAction>,
    val menuExpanded: MutableState<Boolean>,
    val selection: State<Any?>,
    val currentDir: String,
    val fileActions: BrowserViewModel,
    val menuOptions: SelectionToolbarModel,
    val fileOperations: CoroutineScope,
    val onDismiss: Function1<*, *>,
    val context: Context,
    val mimeType: String,
    val authority: String,
    val pendingTask: PendingTask?,
    val bookmarks: State<List<Bookmark>>,
    val bookmarkName: String,
    val itemName: String,
    val shareTitle: String,
    val shareMessage: String,
    val onCopy: Function1<*, *>,
    val dialogState: MutableState<Boolean>,
    val snackbarState: SnackbarHostState,
    val audioCallback: Function2<*, *, *>,
    val renameState: MutableState<Boolean>,
    val detailsState: MutableState<Boolean>,
    val openWithState: MutableState<Boolean>,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The casts require p1 to be a ColumnScope, p2 a Composer and p3 a Number, and any other type
     * throws ClassCastException. Remembered values come back as Any? and are cast to () -> Unit or
     * Function2 where they are handed to the menu items, and the suppression covers those casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val flags = (p3 as Number).toInt()
        // The body runs unless the low change bits say nothing changed and the composer can skip.
        // With flags 16, 16 and 0x11 gives 16, so the whole menu is skipped when composer.skipping
        // is true. With flags 17 or 0, the masked value is not 16 and the entries are rebuilt.
        if ((flags and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Tracing is started only while a trace is in progress, and the matching
                // traceEventEnd at the end of the body closes it under the same check.
                traceEventStart(-891486334, flags, -1, "com.zenletor.ui.screens.BrowserScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BrowserScreen.kt:569)")
            }
            // Folder entries, only for a local directory
            val selectedDir = (o1.r_2.R0(items) as FileItem?)?.takeIf { it.isDirectory && it.source == FileSource.LOCAL }
            // Wrapping each conditional block in its own replace group lets the slot table insert
            // or drop those entries when selectedDir flips between null and non-null. Without it,
            // the remembered slots after this block would shift.
            composer.startReplaceGroup(-1614040335)
            if (selectedDir != null) {
                // allBookmarked is true when any bookmark has the same path and a LOCAL source.
                // For example, a bookmark for /sdcard/Music from LOCAL matches a selected local
                // /sdcard/Music folder, but a SAF bookmark with that path does not.
                val allBookmarked = bookmarks.value.any { it.path == selectedDir.path && it.source == FileSource.LOCAL }
                val noPendingTask = pendingTask == null
                // Click callbacks are cached in the composition and rebuilt only when their inputs change
                composer.startReplaceGroup(677632623)
                // The keys are combined with a non-short-circuit or, so every changed call runs.
                // Each call records its current input in its own slot, and a short-circuit would
                // leave later slots unrecorded and out of step on the next pass.
                val bookmarkChanged = composer.changed(bookmarks) or composer.changedInstance(fileActions) or
                    composer.changed(bookmarkName) or composer.changedInstance(fileOperations) or
                    composer.changed(itemName) or composer.changedInstance(selectedDir)
                var bookmarkClick = composer.rememberedValue()
                // On the first composition the slot holds Composer.Empty, so the click object is
                // always built once even when no key has changed.
                if (bookmarkChanged || bookmarkClick == Composer.Empty) {
                    bookmarkClick = BookmarkToggleClick(selectedDir, dialogState, fileActions, fileOperations, bookmarks, bookmarkName, snackbarState, itemName)
                    composer.updateRememberedValue(bookmarkClick)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(677636388)
                val folderActionChanged = composer.changedInstance(fileOperations) or composer.changedInstance(context) or
                    composer.changed(shareTitle) or composer.changed(shareMessage) or composer.changedInstance(selectedDir)
                var folderActionClick = composer.rememberedValue()
                if (folderActionChanged || folderActionClick == Composer.Empty) {
                    folderActionClick = FolderActionClick(selectedDir, dialogState, fileOperations, snackbarState, shareTitle, shareMessage, context)
                    composer.updateRememberedValue(folderActionClick)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(677640171)
                // The copy handler depends only on onCopy and the selected folder, so changes to
                // bookmarks or the share text do not rebuild it.
                val copyChanged = composer.changed(onCopy) or composer.changedInstance(selectedDir)
                var copyClick = composer.rememberedValue()
                if (copyChanged || copyClick == Composer.Empty) {
                    copyClick = MenuItemClick(onCopy, selectedDir, dialogState, 9)
                    composer.updateRememberedValue(copyClick)
                }
                composer.endReplaceGroup()
                // FolderMenuItems receives the bookmark state, the pending-task flag and the three
                // cached clicks. It is called only when the selected item is a local directory.
                FolderMenuItems(
                    allBookmarked,
                    noPendingTask,
                    bookmarkClick as () -> Unit,
                    folderActionClick as () -> Unit,
                    copyClick as () -> Unit
                )
            }
            composer.endReplaceGroup()

            // This gate keeps only a non-directory audio item from LOCAL or SAF. An audio file
            // from any other source, or a folder, shows no audio entries.
            val selected2 = (o1.r_2.R0(items) as FileItem?)?.takeIf {
                !it.isDirectory && it.isAudio && (it.source == FileSource.LOCAL || it.source == FileSource.SAF)
            }
            composer.startReplaceGroup(-1614014723)
            if (selected2 != null) {
                composer.startReplaceGroup(677650415)
                // Only audioCallback is keyed here. A new dialogState alone leaves the cached
                // AudioMenuCallback in place.
                val audioChanged = composer.changed(audioCallback)
                var audioMenuCallback = composer.rememberedValue()
                if (audioChanged || audioMenuCallback == Composer.Empty) {
                    audioMenuCallback = AudioMenuCallback(dialogState, audioCallback)
                    composer.updateRememberedValue(audioMenuCallback)
                }
                composer.endReplaceGroup()
                AudioItemMenu(selected2, audioMenuCallback as Function2<*, *, *>)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1614003569)
            // The compress click captures items, currentDir, selection and menuExpanded, and it is
            // rebuilt when any of these four changes.
            if (actions.contains(ArchiveAction.COMPRESS_TO_ZIP)) {
                composer.startReplaceGroup(-1613992451)
                val compressChanged = composer.changed(menuExpanded) or composer.changed(selection) or
                    composer.changed(currentDir) or composer.changedInstance(items)
                var compressClick = composer.rememberedValue()
                if (compressChanged || compressClick == Composer.Empty) {
                    compressClick = CompressClick(items, currentDir, selection, menuExpanded, dialogState)
                    composer.updateRememberedValue(compressClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda8,
                    onClick = compressClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda9
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1613981950)
            if (actions.contains(ArchiveAction.EXTRACT_HERE)) {
                composer.startReplaceGroup(-1613970832)
                val extractChanged = composer.changedInstance(fileActions)
                var extractClick = composer.rememberedValue()
                if (extractChanged || extractClick == Composer.Empty) {
                    // Extract, select all and download all use SelectionActionClick and differ
                    // only in the last integer argument. Each is rebuilt only when the fileActions
                    // instance changes.
                    extractClick = SelectionActionClick(fileActions, dialogState, 0)
                    composer.updateRememberedValue(extractClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda10,
                    onClick = extractClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda11
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1613960020)
            if (actions.contains(ArchiveAction.EXTRACTION_UNSUPPORTED)) {
                // The label is built from items through rememberComposableLambda under its own
                // key, so it updates with items without a separate replace group.
                val unsupportedText = rememberComposableLambda(-370838401, true, UnsupportedArchiveText(items))
                composer.startReplaceGroup(-1613920754)
                var noOpClick = composer.rememberedValue()
                // The no-op click has no keys, so it is created once on the first composition and
                // reused for as long as this slot exists. The item is disabled anyway.
                if (noOpClick == Composer.Empty) {
                    noOpClick = EmptyAction(8)
                    composer.updateRememberedValue(noOpClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = unsupportedText,
                    onClick = noOpClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda12,
                    enabled = false
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1613916639)
            if (menuOptions.actions.contains(MenuAction.COPY)) {
                composer.startReplaceGroup(-1613905211)
                val copyChanged = composer.changedInstance(fileActions) or composer.changed(selection)
                var copyClick = composer.rememberedValue()
                if (copyChanged || copyClick == Composer.Empty) {
                    // Copy and cut share ClipboardClick, which is keyed on fileActions and
                    // selection, and the two differ only in the last integer argument.
                    copyClick = ClipboardClick(fileActions, selection, dialogState, 1)
                    composer.updateRememberedValue(copyClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda13,
                    onClick = copyClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda14
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1613894435)
            // menuOptions.actions is read once here and reused for every remaining menu check,
            // except the visibility entry, which has its own condition.
            val menuActions = menuOptions.actions
            if (menuActions.contains(MenuAction.CUT)) {
                composer.startReplaceGroup(-1613883100)
                val cutChanged = composer.changedInstance(fileActions) or composer.changed(selection)
                var cutClick = composer.rememberedValue()
                if (cutChanged || cutClick == Composer.Empty) {
                    cutClick = ClipboardClick(fileActions, selection, dialogState, 2)
                    composer.updateRememberedValue(cutClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda15,
                    onClick = cutClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda16
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1613872367)
            if (menuActions.contains(MenuAction.SELECT_ALL)) {
                composer.startReplaceGroup(-1613860381)
                val selectAllChanged = composer.changedInstance(fileActions)
                var selectAllClick = composer.rememberedValue()
                if (selectAllChanged || selectAllClick == Composer.Empty) {
                    selectAllClick = SelectionActionClick(fileActions, dialogState, 1)
                    composer.updateRememberedValue(selectAllClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda17,
                    onClick = selectAllClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda18
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1613850677)
            if (menuActions.contains(MenuAction.DOWNLOAD)) {
                composer.startReplaceGroup(-1613839094)
                val downloadChanged = composer.changedInstance(fileActions)
                var downloadClick = composer.rememberedValue()
                if (downloadChanged || downloadClick == Composer.Empty) {
                    downloadClick = SelectionActionClick(fileActions, dialogState, 2)
                    composer.updateRememberedValue(downloadClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda19,
                    onClick = downloadClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda20
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1613829145)
            if (menuActions.contains(MenuAction.RENAME)) {
                composer.startReplaceGroup(-1613817252)
                val renameChanged = composer.changed(selection)
                var renameClick = composer.rememberedValue()
                if (renameChanged || renameClick == Composer.Empty) {
                    // Rename is keyed only on selection, so a new renameState or dialogState
                    // instance keeps the handler built earlier.
                    renameClick = RenameClick(selection, renameState, dialogState, 0)
                    composer.updateRememberedValue(renameClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda21,
                    onClick = renameClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda22
                )
            }
            composer.endReplaceGroup()

            // Hide/unhide entry, only when the item's visibility can be toggled
            val targetItem = (o1.r_2.R0(items) as FileItem?)?.takeIf { LocalFileVisibility.targetName(it) != null }
            composer.startReplaceGroup(-1613803957)
            if (targetItem != null) {
                // This one boolean, taken from L1.l_2.H0 on the item name and '.', picks both the
                // label and the icon. The two therefore always agree.
                val hasExtension = L1.l_2.H0(targetItem.name, '.')
                val visibilityText = rememberComposableLambda(930292730, true, VisibilityLabel(hasExtension, 1))
                composer.startReplaceGroup(677873294)
                val visibilityChanged = composer.changedInstance(fileActions) or composer.changedInstance(targetItem)
                var visibilityClick = composer.rememberedValue()
                if (visibilityChanged || visibilityClick == Composer.Empty) {
                    visibilityClick = ToggleVisibilityClick(fileActions, targetItem, dialogState, 3)
                    composer.updateRememberedValue(visibilityClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = visibilityText,
                    onClick = visibilityClick as () -> Unit,
                    leadingIcon = rememberComposableLambda(777976381, true, VisibilityIcon(hasExtension))
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1613779467)
            if (menuActions.contains(MenuAction.DETAILS)) {
                composer.startReplaceGroup(-1613768101)
                val detailsChanged = composer.changedInstance(items)
                var detailsClick = composer.rememberedValue()
                if (detailsChanged || detailsClick == Composer.Empty) {
                    // Details reuses MenuItemClick, the same class as the folder copy entry, with
                    // a different trailing integer. It is keyed only on the items instance.
                    detailsClick = MenuItemClick(items, detailsState, dialogState, 8)
                    composer.updateRememberedValue(detailsClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda23,
                    onClick = detailsClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda24
                )
            }
            composer.endReplaceGroup()

            // Open with is keyed on items, fileOperations, fileActions, onDismiss, context,
            // mimeType and authority. The snackbarState, openWithState and dialogState it captures
            // are not keys, so the cached click keeps the instances it was built with until a
            // keyed input changes.
            if (menuActions.contains(MenuAction.OPEN_WITH)) {
                composer.startReplaceGroup(-1613745508)
                val openWithChanged = composer.changedInstance(items) or composer.changedInstance(fileOperations) or
                    composer.changedInstance(fileActions) or composer.changed(onDismiss) or
                    composer.changedInstance(context) or composer.changed(mimeType) or composer.changed(authority)
                var openWithClick = composer.rememberedValue()
                if (openWithChanged || openWithClick == Composer.Empty) {
                    openWithClick = OpenWithClick(
                        items,
                        dialogState,
                        context,
                        fileOperations,
                        fileActions,
                        onDismiss,
                        snackbarState,
                        mimeType,
                        authority,
                        openWithState
                    )
                    composer.updateRememberedValue(openWithClick)
                }
                composer.endReplaceGroup()
                DropdownMenuItem(
                    text = ComposableLambdas.lambda25,
                    onClick = openWithClick as () -> Unit,
                    leadingIcon = ComposableLambdas.lambda26
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipping, the composer jumps past this group and keeps all previously emitted
            // entries and remembered handlers as they were.
            composer.skipToGroupEnd()
        }
        // Unit is returned to satisfy the Function3 signature, since the result of this content
        // lambda is not used.
        return Unit
    }
}
