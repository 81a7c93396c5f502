/*
 * Bundles several unrelated single-argument callbacks into one function object, choosing the
 * behaviour by the integer kind and reading the three captured values by position. Each branch
 * casts the argument and the captured values to the types that branch expects. The branches cover
 * an SFTP rename, a host-key filter, connection-form and dialog state updates, starting browse and
 * archive operations, an accessibility description, filling lazy lists, and swapping painters on
 * image-load state changes. A caller must pair a kind with the captured values in the matching
 * order, or the casts fail at the first use.
 */
package sftp

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription
import androidx.lifecycle.viewModelScope
import archive.ArchiveFormat
import browse.BrowserViewModel
import app.browse.ItemFetcher
import app.browse.OperationDetails
import app.browse.RunningTransfer
import app.browse.ShizukuRegistrationContinuation
import app.browse.TransferOptions
import app.browse.TransferProgressHandler
import app.browse.TrashState
import browse.ZipArchiveOperation
import coil.request.NullRequestDataException
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.SftpATTRS
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.shizuku.ShizukuFileSystem
import app.ui.components.ListItemGetter
import datastore.ItemFactory
import app.index.CategoryIndexState
import kotlinx.coroutines.launch
import navigation.AppNavigator
import painter.ErrorState
import painter.LoadingState
import painter.PainterState
import picker.PickerLauncher
import app.ui.screens.ArchiveNameRequest
import app.ui.screens.ItemRowContent
import app.ui.screens.NavLambdas
import screens.ScreenAction
import app.ui.screens.StorageResultsItems
import app.ui.text.ResourceText
import app.ui.browse.BrowseContentLambda
import java.net.URLEncoder

/** Single-argument callback whose behaviour is selected by [kind]. */
class RemoteAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Stores the repository first and the type and host after it, so the kind 1 branch finds each
     * value in the slot it casts.
     */
    constructor(type: String?, host: String?, repository: KnownHostsRepository) :
        this(repository, type, host, 1)

    /**
     * The captured values are untyped, so every generic cast below is unchecked and can only fail
     * later, when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        // An unknown kind falls through to the painter branch, and a mismatched argument fails
        // here with a ClassCastException.
        return when (kind) {
            0 -> {
                val channel = p0 as ChannelSftp
                val fs = first as SftpFileSystem
                val oldPath = second as String
                // The base is the parent folder of the normalized path, and a null from
                // normalizePath falls back to the root. For example, "/home/u/a.txt" with
                // "b.txt" gives "/home/u/b.txt", and "/a.txt" gives "/b.txt".
                val basePath = fs.normalizePath(oldPath)?.substringBeforeLast('/', "") ?: "/"
                val newName = third as String
                // A path with no slash leaves an empty base, which counts as blank, so the new
                // name is placed at the root.
                val target: String = when {
                    basePath.isBlank() || basePath == "/" -> "/" + newName
                    basePath.endsWith("/") -> basePath + newName
                    else -> "$basePath/$newName"
                }
                // The rename uses the path exactly as given, while only the target is built from
                // the normalized parent.
                channel.rename(oldPath, target)
                // Using lstat reads the renamed entry itself, so a symlink reports its own
                // attributes and not its target's.
                val attrs: SftpATTRS = channel.lstat(target)
                fs.toFileItem(newName, target, attrs)
            }
            1 -> {
                val entry = p0 as HostKeyEntry
                val type = second as String?
                val host = third as String?
                val key = entry.hostKey
                    ?: return false
                // A null type accepts keys of any type, so only a given type narrows the match.
                if (type != null && key.type != type) return false
                // With no host to check, any entry that has a key matches.
                if (host == null) return true
                val repository = first as KnownHostsRepository
                // The stored host field may list several comma-separated patterns, and one match
                // is enough: "alpha,beta" matches host "beta".
                key.host.split(',').any { candidate -> repository.hostMatches(candidate, host) }
            }
            2 -> {
                val profile = p0 as ConnectionProtocol
                (first as MutableState<ConnectionProtocol>).value = profile
                (second as MutableState<String>).value = profile.defaultPort.toString()
                // Only WEBDAV sets the third flag; other protocols leave it at whatever value it
                // already had.
                if (profile == ConnectionProtocol.WEBDAV) {
                    (third as MutableState<Boolean>).value = true
                }
                Unit
            }
            3 -> {
                val path = p0 as String
                val vm = first as BrowserViewModel
                val name = second as String
                // If the location does not resolve, no fetch starts, but the dialog state and the
                // selection below are still cleared.
                vm.resolveLocation(path)?.let { normalized ->
                    vm.runWithProgress(
                        2131427725,
                        2131427694,
                        operation = ItemFetcher(vm.currentFileSystem, name, normalized, vm, null)
                    )
                }
                (third as MutableState<Any?>).value = null
                // Clearing runs after the fetch is started, so the fetch is built from the values
                // read before the reset.
                vm.clearSelection()
                Unit
            }
            4 -> {
                val semanticsRoot = p0 as SemanticsPropertyReceiver
                val details = first as OperationDetails
                val progress = second as String
                // The order is fixed: progress, a non-blank secondary line, speed, then progress,
                // count and ETA texts, skipping each null. For example, "40%" with speed "2 MB/s"
                // and no other texts gives "40%, 2 MB/s".
                val description = buildList {
                    add(progress)
                    val secondaryProgress = details.secondaryProgress?.takeUnless { it.isBlank() }
                    if (secondaryProgress != null) {
                        add(secondaryProgress)
                    }
                    val speed = third as String?
                    if (speed != null) {
                        add(speed)
                    }
                    details.progressText()?.let { add(it) }
                    details.countText()?.let { add(it) }
                    details.etaText()?.let { add(it) }
                }
                semanticsRoot.stateDescription = description.joinToString(", ")
                Unit
            }
            5 -> {
                val targetPath = p0 as String
                val request = (second as ArchiveNameRequest).request
                val sourcePaths = request.paths
                val vm = first as BrowserViewModel
                val normalized = vm.resolveLocation(targetPath)
                // An unresolved target shows no message and simply closes the dialog below.
                if (normalized != null) {
                    // The backslash check runs before the format check, so a name that fails both
                    // reports only the backslash message.
                    if ('\\' in normalized) {
                        vm.showMessage(ResourceText(2131427675))
                    } else if (ArchiveFormat.fromFileName(normalized) != ArchiveFormat.ZIP) {
                        vm.showMessage(ResourceText(2131427674))
                    } else {
                        val state = vm.browseStateFlow.value
                        val wanted = sourcePaths.toSet()
                        // Sources are taken from the current listing, so requested paths that are
                        // not in it are dropped silently.
                        val files = state.files.filter { item -> item.path in wanted }
                        // When no requested path is still listed, nothing runs and no message is
                        // shown.
                        if (files.isNotEmpty()) {
                            val fileSystem = vm.currentFileSystem
                            val currentPath = state.currentPath
                            val progressHandler = TransferProgressHandler(vm, TransferOptions(), 2131427710)
                            vm.runWithProgress(
                                2131427710,
                                2131427680,
                                2131427359,
                                operation = ZipArchiveOperation(
                                    fileSystem,
                                    files,
                                    currentPath,
                                    normalized,
                                    progressHandler,
                                    request.fromSelection,
                                    vm,
                                    null
                                )
                            )
                        }
                    }
                }
                (third as MutableState<Any?>).value = null
                Unit
            }
            6 -> {
                val action = p0 as ScreenAction
                // Write permission and folder only raise dialog flags, while files opens the
                // picker directly with a filter that accepts any type.
                when (action) {
                    ScreenAction.WritePermission -> (second as MutableState<Boolean>).value = true
                    ScreenAction.Folder -> (third as MutableState<Boolean>).value = true
                    ScreenAction.Files -> (first as PickerLauncher).launch(arrayOf("*/*"))
                }
                Unit
            }
            7 -> {
                val fileSystem = p0 as ShizukuFileSystem
                val vm = first as BrowserViewModel
                // The pending load is cancelled before the registration coroutine starts, so the
                // old load cannot finish after it.
                vm.cancelPendingLoad()
                vm.viewModelScope.launch(block = ShizukuRegistrationContinuation(vm, fileSystem, null))
                (third as MutableState<Boolean>).value = false
                // URLEncoder turns each "/" into "%2F", so the whole storage path travels as a
                // single route segment.
                val path = "browser/" + URLEncoder.encode("/storage/emulated/0/Android", "UTF-8")
                (second as AppNavigator).navigate(path)
                Unit
            }
            8 -> {
                val lazyColumn = p0 as LazyListScope
                (first as CategoryIndexState).let { state ->
                    if (state.coverage.isNotEmpty()) {
                        // The coverage header is added only when there is coverage, so an empty
                        // index starts straight with its file rows.
                        lazyColumn.item(key = "coverage", content = StorageResultsItems(state))
                    }
                    // Count, key, type and content all read the same files list, so they stay in
                    // step for each index.
                    lazyColumn.items(
                        count = state.files.size,
                        key = ItemFactory(15, NavLambdas(12), state.files),
                        contentType = ListItemGetter(state.files, 9),
                        itemContent = BrowseContentLambda(
                            state.files,
                            second as Function1<*, *>,
                            third as Function1<*, *>,
                            5
                        )
                    )
                }
                Unit
            }
            9 -> {
                val lazyColumn = p0 as LazyListScope
                // The state is read once per call, yet the holder itself is also passed to the
                // rows, so they can read later values.
                val state = first as State<*>
                val trashState = state.value as TrashState
                lazyColumn.items(
                    count = trashState.entries.size,
                    key = ListItemGetter(trashState.entries),
                    contentType = ListItemGetter(trashState.entries, 11),
                    itemContent = ItemRowContent(
                        trashState.entries,
                        second as RunningTransfer,
                        third as BrowserViewModel,
                        state,
                        1
                    )
                )
                Unit
            }
            else -> {
                // A loading state takes the first painter, and an error takes the second when the
                // request had no data or the third otherwise. A missing painter or any other state
                // returns the input unchanged.
                val result = p0 as PainterState
                when (result) {
                    is LoadingState -> (first as Painter?)?.let { LoadingState(it) } ?: result
                    is ErrorState -> {
                        val request = result.result
                        // A NullRequestDataException means the request had no data to load, which
                        // is kept apart from other load failures.
                        if (request.throwable is NullRequestDataException) {
                            (second as Painter?)?.let { ErrorState(it, request) } ?: result
                        } else {
                            (third as Painter?)?.let { ErrorState(it, request) } ?: result
                        }
                    }
                    else -> result
                }
            }
        }
    }

}
