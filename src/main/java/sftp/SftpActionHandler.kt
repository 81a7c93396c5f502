/*
 * Each invoke casts the untyped fields according to kind, so callers must place arguments in the
 * slots the chosen branch reads. Kind 0 returns the known_hosts line unchanged, rewritten with
 * fewer hosts, or null to drop it, and sets the shared BooleanRef when it changed anything. The
 * other kinds act through the view model or the list scope and return Unit.
 */
package sftp

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.browse.BrowserSession
import browse.BrowserViewModel
import app.browse.OperationDetails
import app.browse.ProgressThrottle
import com.zenletor.data.model.FileItem
import app.ui.components.ListItemGetter
import kotlinx.coroutines.launch
import pending.PendingItem
import app.ui.screens.ComposableSingletons
import app.ui.screens.ConnectionListItem
import app.ui.text.ResourceText
import java.security.MessageDigest
import java.util.Base64
import kotlin.jvm.internal.Ref

/**
 * Shared callback whose behaviour depends on [kind]:
 * 0 rewrites a known_hosts line without the given host, 1 closes a session,
 * 2 fills the connection list, anything else reports transfer progress.
 */
class SftpActionHandler(
    val target: Any?,
    val secondary: Any?,
    val callback: Any?,
    val tertiary: Any?,
    val state: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Kind 0 slot order: repository in target, key type in secondary, host in callback, key bytes
     * in tertiary, removed flag in state.
     */
    constructor(
        repository: KnownHostsRepository,
        keyType: String?,
        keyBytes: ByteArray?,
        removed: Ref.BooleanRef,
        host: String?
    ) : this(repository, keyType, host, keyBytes, removed, 0)

    override fun invoke(input: Any?): Any? {
        val obj = input
        when (kind) {
            0 -> {
                val line = obj as String
                val entry2 = (target as KnownHostsRepository).parseEntry(line)
                val entry = entry2.hostKey
                // A line is a candidate only if it parses to a host key whose type and decoded key
                // bytes equal those requested; a null type or null key bytes matches any.
                if (entry != null &&
                    (secondary == null || entry.type == secondary) &&
                    (tertiary == null || MessageDigest.isEqual(Base64.getDecoder().decode(entry.key), tertiary as ByteArray))
                ) {
                    // Only the comma-separated patterns for which hostMatches accepts the host are
                    // dropped; if just b matches, "a,b,c" becomes "a,c".
                    val hosts = entry.host.split(',')
                    val kept = hosts.filterNot {
                        KnownHostsRepository.hostMatches(it, callback as String?)
                    }
                    if (kept.size != hosts.size) {
                        (state as Ref.BooleanRef).element = true
                        // No host left on this line: drop the line.
                        if (kept.isEmpty()) return null
                        val entry3 = KnownHostsRepository.LINE_REGEX.matchEntire(line)
                            ?: throw IllegalStateException("Required value was null.")
                        val hostHostGroup = entry3.groups[2]
                        val joined = kept.joinToString(",")
                        val hostRange = hostHostGroup!!.range
                        // Only the span of regex group 2 is replaced, so the rest of the line, key
                        // type and key included, stays as it was.
                        return line.replaceRange(hostRange.first, hostRange.last + 1, joined)
                    }
                }
                return line
            }
            1 -> {
                val id = obj as String
                val active = (callback as State<BrowserSession?>).value
                // Read before the close is launched, because the coroutine may change the active
                // session and the tertiary list; closing the only remaining active session also
                // clears the state flag and runs the secondary callback.
                val closesLast = id == active?.id && (tertiary as State<List<*>>).value.size <= 1
                val viewModel = target as BrowserViewModel
                viewModel.viewModelScope.launch {
                    viewModel.closeSession(id)
                }
                if (closesLast) {
                    (state as MutableState<Boolean>).value = false
                    (secondary as () -> Unit).invoke()
                }
                return Unit
            }

            2 -> {
                val scope = obj as LazyListScope
                scope.item(content = ComposableSingletons.lambda4)
                val connProfiles = (target as State<List<*>>).value
                val count = connProfiles.size
                // One item per profile, without keys, all reading this same list snapshot.
                scope.items(
                    count, null,
                    ListItemGetter(connProfiles, 5),
                    ConnectionListItem(connProfiles, secondary as BrowserViewModel, callback as () -> Unit, tertiary as MutableState<Boolean>, state as MutableState<Boolean>)
                )
                scope.item(content = ComposableSingletons.lambda5)
                return Unit
            }

            else -> {
                val progress = obj as PendingItem
                val current = progress.current
                val progressCtx = target as ProgressThrottle
                val phaseRec = secondary as Ref.IntRef
                val label = tertiary as ResourceText
                val viewModel = callback as BrowserViewModel
                val total = progress.total
                val index = progress.index
                // A null current marks the start of item index: throttle fields are reset so rate
                // tracking starts fresh, and the file name comes from the state list if it has
                // that index.
                if (current == null) {
                    progressCtx.lastPath = null
                    progressCtx.lastBytes = 0L
                    progressCtx.lastTime = 0L
                    phaseRec.element = index
                    val fileName = (state as List<FileItem>).getOrNull(index)?.name
                    viewModel.operationController.update(OperationDetails(label, index, total, fileName))
                } else {
                    // The first byte update after the index moves, say from 2 to 3, forces a
                    // report past the throttle.
                    val forceProgress = index != phaseRec.element
                    if (progressCtx.shouldReport(current, forceProgress)) {
                        val targetPath = current.path
                        val fileName = targetPath.substringAfterLast('/', targetPath)
                        viewModel.operationController.update(OperationDetails(label, progress.index, total, fileName, current.bytesDone, current.speed, current.bytesTotal))
                    }
                    phaseRec.element = index
                }
                return Unit
            }
        }
    }
}
