/*
 * Dispatches one-argument calls to different receivers, choosing the target by the integer kind
 * fixed at construction. The FunctionReferenceImpl superclass records arity, bound receiver, owner
 * class, member name and JVM signature, while invoke casts the receiver and argument to the types
 * its branch expects. Branches that return Unit act for their side effects, and several of them
 * launch a coroutine on the view model's scope, so the save finishes after invoke returns. The
 * final branch runs a suspending call on the continuation passed in as the argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.browse.adapters

import android.content.Context
import android.content.Intent
import android.os.RemoteException
import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel
import app.browse.EventChannel
import app.browse.FileScanViewModel
import app.browse.saveAutoCloseSessions
import app.browse.saveCategorySortBy
import app.browse.saveCategorySortOrder
import app.browse.saveConfirmRemoteDownloads
import app.browse.setUseTrash
import app.browse.SortBySetter
import app.browse.SortOrderSetter
import app.browse.StorageViewModel
import app.cache.pending.RemoteStorage
import app.archive.ArchiveReport
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileTypeFilter
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.shizuku.ShizukuProcess
import com.zenletor.data.shizuku.ShizukuSession
import com.zenletor.data.shizuku.ShizukuUserService
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import rikka.shizuku.Shizuku
import sftp.KnownHostsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Bound function reference; kind selects the referenced member.
class BrowseActionAdapter : FunctionReferenceImpl, (Any?) -> Any? {
    /**
     * Selects the branch in invoke; the bound receiver must have the type that branch casts to, or
     * invoke throws ClassCastException.
     */
    val kind: Int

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
     * Kind 14 is the branch that casts the receiver to Context and starts the given Intent.
     */
    constructor(context: Context) : super(
        1, context, Context::class.java, "startActivity", "startActivity(Landroid/content/Intent;)V", 0,
    ) {
        kind = 14
    }

    /**
     * Kind 8 is the branch that writes the argument into the pending dialog's text.
     */
    constructor(viewModel: BrowserViewModel) : super(
        1, viewModel, BrowserViewModel::class.java, "updateRootText", "updateRootText(Ljava/lang/String;)V", 0,
    ) {
        kind = 8
    }

    /**
     * Name and signature follow kind: 18 gives setAutoCloseSessions, 19 gives setUseTrash, and any
     * other value gives setConfirmRemoteDownloads, each taking one boolean.
     */
    constructor(viewModel: Any, kind: Int) : super(
        1,
        viewModel,
        BrowserViewModel::class.java,
        when (kind) {
            18 -> "setAutoCloseSessions"
            19 -> "setUseTrash"
            else -> "setConfirmRemoteDownloads"
        },
        when (kind) {
            18 -> "setAutoCloseSessions(Z)V"
            19 -> "setUseTrash(Z)V"
            else -> "setConfirmRemoteDownloads(Z)V"
        },
        0,
    ) {
        this.kind = kind
    }

    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            0 -> { (receiver as JobNode).invoke(argument as Throwable?); Unit }
            1 -> (receiver as FileTypeFilter).matches(argument as FileItem)
            2 -> (receiver as KnownHostsRepository).lookup(argument as String)
            3 -> {
                val command = argument as String
                val session = receiver as ShizukuSession
                // A closed session fails at once, before the binder is contacted.
                if (session.closed.get()) {
                    throw IOException("Shizuku session is closed. Open a new session.")
                }
                try {
                    // Fails when the Shizuku binder does not answer or the permission check
                    // returns anything other than granted (0).
                    if (!Shizuku.pingBinder() || Shizuku.checkSelfPermission() != 0) {
                        throw IOException("Shizuku stopped or permission was revoked. Open a new session after authorizing Shizuku.")
                    }
                    ShizukuProcess(session.proxy.start(command))
                } catch (error: RemoteException) {
                    throw IOException("Shizuku disconnected. Start Shizuku and open a new session.", error)
                }
            }
            4 -> (receiver as ShizukuUserService).describe(argument as Throwable)
            5 -> {
                val archive = argument as ArchiveReport
                val viewModel = receiver as BrowserViewModel
                val path = archive.file.path
                // The highlight is set before any navigation, so it also applies when no directory
                // is opened.
                viewModel.highlightedPath.set(path)
                // When the path has no parent, the highlight stays set and nothing else happens.
                val parentDir = viewModel.currentFileSystem.getParentPath(path) ?: return Unit
                val state = viewModel.browseStateFlow.value
                val alreadyListed = state.files.any { item -> item.path == path }
                // For /a/b/c.zip with current path /a/b, nothing is opened; with current path /x
                // and the file not listed, /a/b is opened.
                if (!alreadyListed && state.currentPath != parentDir) {
                    viewModel.openDirectory(parentDir)
                }
                Unit
            }
            6, 7 -> (receiver as BrowserViewModel).setSelectedPaths(argument as Set<String>)
            8 -> {
                val text = argument as String
                (receiver as BrowserViewModel).pendingDialogFlow.update { current ->
                    if (current != null && !current.busy) current.copy(text = text) else current
                }
                Unit
            }
            9 -> {
                val sortBy = argument as SortBy
                val viewModel = receiver as BrowserViewModel
                // launch returns immediately, so the new sort is persisted asynchronously.
                viewModel.viewModelScope.launch { SortBySetter(viewModel, sortBy).run() }
                Unit
            }
            10 -> {
                val sortOrder = argument as SortOrder
                val viewModel = receiver as BrowserViewModel
                viewModel.viewModelScope.launch { SortOrderSetter(viewModel, sortOrder).run() }
                Unit
            }
            11 -> (receiver as BrowserViewModel).setSearchQuery(argument as String)
            12 -> {
                val filter = argument as FileTypeFilter
                (receiver as BrowserViewModel).browseStateFlow.update { current ->
                    val filtered = current.copy(fileTypeFilter = filter)
                    // The selection is computed from the copy that already holds the new filter,
                    // so it agrees with that filter.
                    filtered.copy(selectedPaths = filtered.reconciledSelection)
                }
                Unit
            }
            13 -> (receiver as BrowserViewModel).setSearchQuery(argument as String)
            14 -> (receiver as Context).startActivity(argument as Intent)
            15 -> {
                val sortBy = argument as SortBy
                val viewModel = receiver as StorageViewModel
                viewModel.viewModelScope.launch { viewModel.saveCategorySortBy(sortBy) }
                Unit
            }
            16 -> {
                val sortOrder = argument as SortOrder
                val viewModel = receiver as StorageViewModel
                viewModel.viewModelScope.launch { viewModel.saveCategorySortOrder(sortOrder) }
                Unit
            }
            17 -> {
                val enabled = argument as Boolean
                val viewModel = receiver as BrowserViewModel
                viewModel.viewModelScope.launch { viewModel.saveConfirmRemoteDownloads(enabled) }
                Unit
            }
            18 -> {
                val enabled = argument as Boolean
                val viewModel = receiver as BrowserViewModel
                if (!enabled) {
                    // The remembered configuration is cleared synchronously, before the save is
                    // launched.
                    viewModel.lastAutoClosedSessionConfig = emptySet()
                }
                viewModel.viewModelScope.launch { viewModel.saveAutoCloseSessions(enabled) }
                Unit
            }
            19 -> {
                val enabled = argument as Boolean
                val viewModel = receiver as BrowserViewModel
                viewModel.viewModelScope.launch { viewModel.setUseTrash(enabled) }
                Unit
            }
            20 -> (receiver as FileScanViewModel).setQuery(argument as String)
            21 -> (receiver as RemoteStorage).getParentPath(argument as String)
            else -> {
                val viewModel = receiver as EventChannel
                // Runs the suspending reference with the caller's continuation
                val result = suspend {
                    viewModel.cancel()
                }.startCoroutineUninterceptedOrReturn(argument as Continuation<Any?>)
                // COROUTINE_SUSPENDED is passed back so the caller waits for resumption; any
                // immediate result is replaced by Unit.
                if (result === COROUTINE_SUSPENDED) result else Unit
            }
        }
    }
}
