/*
 * Runs one no-argument action chosen by kind on the stored receiver: invoke casts the receiver to
 * the type that kind expects and calls into it. Most kinds return Unit. Kind 8 returns a random
 * token, and kinds outside 0–22 return the storage permission check. The root text editor save
 * (13) and close (14) share the view model's pending dialog flow, where busy blocks both while a
 * save runs.
 */
package app.dispatch

import app.browse.BrowserViewModel
import app.browse.ErrorMapper
import app.browse.FileScanViewModel
import app.browse.HomeLayoutResetter
import app.browse.ProcessSelectedFileJob
import app.browse.RefreshJob
import app.browse.RootTextEditorState
import app.browse.StorageViewModel
import app.browse.TrashRestorer
import app.browse.BrowseSettingsViewModel
import app.cache.pending.FileRepository
import app.playback.PlaybackCache
import app.ui.screens.BrowseActionLambda
import app.ui.text.ResourceText
import app.compat.resolveUiText
import androidx.activity.OnBackPressedDispatcher as BackPressedDispatcher
import com.zenletor.app.MainActivity
import com.zenletor.R
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileTypeFilter
import com.zenletor.data.shizuku.ShizukuUserService
import app.browse.RunningTransfer
import okhttp3.Call
import remote.smb.SmbFileHandle
import webdav2.WebDavUploadStream
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl
import java.util.Base64

/**
 * As a function reference it carries a receiver plus name and signature metadata, and as () ->
 * Any? callers invoke it directly.
 */
class ActionFunction : FunctionReferenceImpl, () -> Any? {
    @JvmField
    val kind: Int

    /**
     * All metadata goes to the base unchanged; only kind selects the branch in invoke.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Kind 14 is labelled closeRootTextEditor and any other kind saveRootText; the labels are
     * metadata only, and invoke still branches on kind.
     */
    constructor(receiver: BrowserViewModel, kind: Int) : super(
        0,
        receiver,
        BrowserViewModel::class.java,
        if (kind == 14) "closeRootTextEditor" else "saveRootText",
        if (kind == 14) "closeRootTextEditor()V" else "saveRootText()V",
        0,
    ) {
        this.kind = kind
    }

    /**
     * Always kind 17, so the receiver must be a BrowserViewModel even though Any is accepted;
     * otherwise invoke throws ClassCastException.
     */
    constructor(receiver: Any) : super(
        0,
        receiver,
        BrowserViewModel::class.java,
        "resetHomeLayout",
        "resetHomeLayout()V",
        0,
    ) {
        this.kind = 17
    }

    override fun invoke(): Any? {
        // Each branch's cast is its precondition: a receiver of another type throws
        // ClassCastException. Kinds 0–2, 6/7, 10/20 and 11/21 share behaviour.
        when (kind) {
            0 -> {
                MainActivity.requestAllFilesAccess(receiver as MainActivity)
            }

            1 -> {
                MainActivity.requestAllFilesAccess(receiver as MainActivity)
            }

            2 -> {
                MainActivity.requestAllFilesAccess(receiver as MainActivity)
            }

            3 -> {
                (receiver as SmbFileHandle).finish()
            }

            4 -> {
                (receiver as WebDavUploadStream).abort()
            }

            5 -> {
                (receiver as Call).cancel()
            }

            6, 7 -> {
                (receiver as BackPressedDispatcher).onBackPressed()
            }

            8 -> {
                // 32 random bytes as unpadded URL-safe Base64
                val cache = receiver as PlaybackCache
                val bytes = ByteArray(32)
                java.security.SecureRandom().nextBytes(bytes)
                // 256 bits at 6 bits per character give 42.67, so the token is 43 characters long.
                return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
            }

            9 -> {
                (receiver as ShizukuUserService).checkCaller()
            }

            10, 20 -> {
                (receiver as BrowserViewModel).cancelOperation()
            }

            11, 21 -> {
                (receiver as BrowserViewModel).operationController.dismissResult()
            }

            12 -> {
                val viewModel = receiver as BrowserViewModel
                val flow = viewModel.browseStateFlow
                val filterFilePath = FileTypeFilter.ALL
                // Retried until the compare-and-set succeeds
                while (true) {
                    val state = flow.value as BrowseState
                    // If another writer changed the state after it was read, compareAndSet fails
                    // and the loop rereads, so a concurrent update is not overwritten.
                    if (flow.compareAndSet(
                            state,
                            state.copy(
                                selectedPaths = emptySet(),
                                searchQuery = "",
                                fileTypeFilter = filterFilePath
                            )
                        )
                    ) {
                        return Unit
                    }
                }
            }

            13 -> {
                val viewModel = receiver as BrowserViewModel
                val dialogFlow = viewModel.pendingDialogFlow
                val rawUi = dialogFlow.value as RootTextEditorState?
                val document = rawUi?.document
                // Nothing to do when no editor is open, it has no document, or a save is already
                // running.
                if (rawUi == null || document == null || rawUi.busy) {
                    return Unit
                }
                val fs = viewModel.currentFileSystem
                // Saving needs the root FileRepository. Any other file system shows an error in the
                // dialog instead.
                if (fs !is FileRepository) {
                    dialogFlow.value = rawUi.copy(
                        error = viewModel.appContext().getString(R.string.root_text_no_fs)
                    )
                    return Unit
                }
                val msg = ResourceText(R.string.root_text_saving)
                val refresh = BrowseActionLambda(viewModel, 6)
                // Set before tryStart so a repeated save or close returns early while the job
                // runs.
                dialogFlow.value = rawUi.copy(busy = true, error = null)
                val job = ProcessSelectedFileJob(
                    viewModel,
                    msg,
                    document,
                    fs,
                    rawUi
                )
                // On failure the dialog goes back to the pre-save snapshot, whose busy is false
                // because of the guard above, plus the mapped error text; on success the refresh
                // action runs.
                val started = viewModel.operationController.tryStart(
                    msg,
                    { error: Throwable -> dialogFlow.value = rawUi.copy(error = resolveUiText(ErrorMapper.buildError(R.string.root_text_save_failed, error as Throwable), viewModel.appContext().resources)) },
                    { refresh() },
                    false,
                    emptyList(),
                    job::run
                )
                // Another operation holds the controller, so the job never ran: busy is cleared
                // and the error names that operation's progress title.
                if (!started) {
                    val text = ResourceText(
                        R.string.root_text_operation_in_progress,
                        listOf(((viewModel.operations.value as RunningTransfer).progress.title))
                    )
                    dialogFlow.value = rawUi.copy(
                        busy = false,
                        error = resolveUiText(text, viewModel.appContext().resources)
                    )
                }
            }

            14 -> {
                val viewModel = receiver as BrowserViewModel
                val flow = (viewModel).pendingDialogFlow
                val editor = (flow.value as RootTextEditorState?) ?: return Unit
                if (editor.busy) {
                    return Unit
                }
                // Clearing the flow dismisses the editor; a busy editor was left open by the check
                // above.
                flow.value = null
            }

            15 -> {
                (receiver as StorageViewModel).cancelScan()
            }

            16 -> {
                val settingsViewModel = receiver as BrowseSettingsViewModel
                // Cancels only while the UI state reports scanning; a null job is skipped.
                if ((settingsViewModel).uiStateFlow.value.scanning) {
                    (settingsViewModel).scanJob?.cancel()
                }
            }

            17 -> {
                val viewModel = receiver as BrowserViewModel
                // invoke returns before the reset finishes, and viewModelScope cancels the work if
                // the view model is cleared.
                viewModel.viewModelScope.launch {
                    HomeLayoutResetter(viewModel).run()
                }
            }

            18 -> {
                (receiver as FileScanViewModel).cancelScan()
            }

            19 -> {
                val viewModel = receiver as BrowserViewModel
                // A snapshot copy, so later changes to the visible list do not change what is
                // restored; an empty list starts no progress work.
                val entries = ArrayList(viewModel.visibleTrashEntries)
                if (entries.isNotEmpty()) {
                    viewModel.runWithProgress(R.string.trash_restore, R.string.loading) {
                        TrashRestorer(viewModel, entries).run()
                    }
                }
            }

            22 -> {
                val viewModel = receiver as BrowserViewModel
                // Same launch pattern as kind 17: invoke returns at once, and the work is
                // cancelled with the view model.
                viewModel.viewModelScope.launch {
                    RefreshJob(viewModel).run()
                }
            }

            else -> {
                return (receiver as StorageViewModel).hasStoragePermission()
            }
        }
        return Unit
    }
}
