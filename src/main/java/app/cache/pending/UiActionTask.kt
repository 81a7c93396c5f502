/*
 * Runs one of many small actions selected by kind, from saving editor text and relaying a worker's
 * output stream to updating dialog state and starting view-model coroutines. The untyped fields
 * payload, target and state are cast per kind, so each caller must pass the types that kind
 * expects or a ClassCastException follows. Kinds that launch coroutines return as soon as the
 * coroutine is started. Kinds with no result return Unit, and the last branch hands back an opened
 * stream.
 */
package app.cache.pending

import android.content.ContentResolver
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.browse.BookmarkDeleter
import app.browse.BrowserViewModel
import app.browse.connect
import app.browse.DismissTranslationNoticeJob
import app.browse.DuplicateScanController
import app.browse.RootTextEditorState
import app.browse.RunningTransfer
import app.browse.saveSearchBarMode
import app.browse.SessionAutoCloseSetter
import app.browse.SetExclusionKeywordsAction
import app.browse.setViewMode
import app.playback.PlaybackCache
import app.playback.PlaybackEntry
import app.ui.screens.SnackbarMessageJob
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.RemoteConnection
import com.zenletor.data.model.SearchBarMode
import com.zenletor.data.model.SessionAutoCloseTimeout
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.model.ViewMode
import com.zenletor.data.shizuku.ShizukuCommandStub
import com.zenletor.data.shizuku.ShizukuUserService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Suppress("UNCHECKED_CAST")
class UiActionTask(
    private val payload: Any?,
    private val target: Any?,
    private val state: Any?,
    private val kind: Int
) : () -> Any? {

    /**
     * Fixes kind to 1, which releases a playback entry.
     */
    constructor(target: PlaybackCache, payload: String, state: PlaybackEntry) : this(
        payload = payload,
        target = target,
        state = state,
        kind = 1
    )

    /**
     * Takes target and state first and types payload as a String, unlike the primary constructor's
     * order.
     */
    constructor(target: Any?, state: Any?, payload: String, kind: Int) : this(
        payload = payload as Any?,
        target = target,
        state = state,
        kind = kind
    )

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The limit is checked on UTF-8 bytes, not characters: 100,000 three-byte
                // characters make 300,000 bytes, over 262,144, and are refused.
                val content = (payload as String).toByteArray(Charsets.UTF_8)
                if (content.size > 262144) {
                    throw IllegalArgumentException("Text editor limit is 256 KiB")
                }
                if ((payload).contains('\u0000')) {
                    throw IllegalArgumentException("Binary files cannot be edited as text")
                }

                val info = state as FileInfo
                val repo = target as FileRepository
                val resolvedPath = FileRepository.resolvePath(info.path)

                // openForWrite receives the digest recorded when the file was loaded for editing.
                val out = repo.openForWrite(resolvedPath, info.digest)
                // close sits inside the try, so a failure from either write or close calls abort
                // before the error is rethrown.
                try {
                    out.write(content)
                    out.close()
                } catch (e: Throwable) {
                    (out as AbortableStream).abort()
                    throw e
                }
                return Unit
            }

            1 -> {
                (target as PlaybackCache).releaseEntry(
                    state as PlaybackEntry,
                    payload as String
                )
                return Unit
            }

            2 -> {
                return ShizukuUserService.pumpStreams(
                    payload as InputStream,
                    target as ShizukuUserService,
                    state as OutputStream
                )
            }

            // Copies the worker's output to the local descriptor unchanged while scanning each
            // line. Only a line of at most 64 bytes is matched against WORKER_MARKER, and a match
            // closes every descriptor held by the command stub.
            3 -> {
                val remote = payload as InputStream
                val command = target as ShizukuCommandStub
                val local = state as ParcelFileDescriptor.AutoCloseOutputStream
                try {
                    remote.use { input ->
                        local.use { output ->
                            val preamble = ByteArrayOutputStream(64)
                            // Set once a line outgrows the preamble buffer; such a line is never checked for the marker
                            var mixedPreamble = false
                            val buffer = ByteArray(8192)
                            while (true) {
                                val count = input.read(buffer)
                                if (count < 0) break
                                for (index in 0 until count) {
                                    val value = buffer[index]
                                    // Example: a 70-byte line fills the 64-byte buffer, sets
                                    // mixedPreamble on byte 65, and is skipped at its newline;
                                    // both are reset for the next line.
                                    if (value == '\n'.code.toByte()) {
                                        if (!mixedPreamble) {
                                            // The newline itself is never stored, so the match
                                            // sees only the line's bytes decoded as US-ASCII.
                                            val line = preamble.toString(Charsets.US_ASCII.name())
                                            if (ShizukuUserService.WORKER_MARKER.matches(line)) {
                                                command.descriptors.forEach {
                                                    runCatching { it.close() }
                                                }
                                            }
                                        }
                                        preamble.reset()
                                        mixedPreamble = false
                                    } else if (preamble.size() < 64) {
                                        preamble.write(value.toInt())
                                    } else {
                                        mixedPreamble = true
                                    }
                                }
                                // Each chunk is forwarded and flushed after it is scanned, so the
                                // marker line is passed through as well.
                                output.write(buffer, 0, count)
                                output.flush()
                            }
                        }
                    }
                } catch (e: IOException) {
                    // An IOException from either stream ends the copy without propagating; local
                    // is closed, and a failure while closing it is ignored.
                    runCatching { local.close() }
                }
                return Unit
            }

            // Applies the chosen sort field, then closes the menu.
            4 -> {
                (payload as (SortBy) -> Unit)(target as SortBy)
                (state as MutableState<Boolean>).value = false
                return Unit
            }

            5 -> {
                val ascending = SortOrder.ASCENDING
                // Anything other than ASCENDING becomes ASCENDING, so the order toggles between
                // the two.
                val newOrder = if (target as SortOrder == ascending) SortOrder.DESCENDING else ascending
                (payload as (SortOrder) -> Unit)(newOrder)
                (state as MutableState<Boolean>).value = false
                return Unit
            }

            // payload runs first, then target is called with state as its argument.
            6 -> {
                (payload as () -> Unit)()
                (target as (Any?) -> Unit)(state)
                return Unit
            }

            7 -> {
                val snackbarHostState = state as SnackbarHostState
                val message = payload as String
                (target as CoroutineScope).launch { SnackbarMessageJob(snackbarHostState, message).run() }
                return Unit
            }

            8 -> {
                // An empty list stores null.
                val item = (payload as List<FileItem>).firstOrNull()
                (target as MutableState<FileItem?>).value = item
                (state as MutableState<Boolean>).value = false
                return Unit
            }

            9 -> {
                (state as MutableState<Boolean>).value = false
                val path = (target as FileItem).path
                (payload as (String) -> Unit)(path)
                return Unit
            }

            10 -> {
                val viewModel = payload as BrowserViewModel
                val mode = target as ViewMode
                // The view-mode change runs in viewModelScope; the menu closes at once rather than
                // after it finishes.
                viewModel.viewModelScope.launch { viewModel.setViewMode(mode) }
                (state as MutableState<Boolean>).value = false
                return Unit
            }

            11 -> {
                val viewModel = payload as BrowserViewModel
                val connection = target as RemoteConnection
                // state is cleared to null without waiting for connect to finish.
                viewModel.viewModelScope.launch { viewModel.connect(connection) }
                (state as MutableState<RemoteConnection?>).value = null
                return Unit
            }

            12 -> {
                // Keywords are split on commas without trimming, and duplicates collapse, so "a,
                // b,a" gives {"a", " b"}.
                val keywords = (target as MutableState<String>).value.split(',').toSet()
                val viewModel = payload as DuplicateScanController
                val current = viewModel.state
                // A new scan only starts while nothing is running
                if (!current.value.scanning && !current.value.removing) {
                    // Selection and message are cleared before the new job is stored in scanJob.
                    viewModel.state.update { it.copy(selected = emptySet(), message = null) }
                    viewModel.scanJob = viewModel.viewModelScope.launch {
                        SetExclusionKeywordsAction(viewModel, keywords).run()
                    }
                }
                (state as MutableState<Boolean>).value = false
                return Unit
            }

            13 -> {
                (target as () -> Unit)()
                val viewModel = state as BrowserViewModel
                val languageUrl = payload as String
                viewModel.viewModelScope.launch { DismissTranslationNoticeJob(viewModel, languageUrl).run() }
                return Unit
            }

            14 -> {
                val bookmark = target as Bookmark
                val path = bookmark.path
                val source: FileSource = bookmark.source
                val viewModel = payload as BrowserViewModel
                // The bookmark is deleted by path and source in viewModelScope, while state is
                // cleared at once.
                viewModel.viewModelScope.launch { BookmarkDeleter(viewModel, path, source).run() }
                (state as MutableState<Bookmark?>).value = null
                return Unit
            }

            15 -> {
                val viewModel = payload as BrowserViewModel
                viewModel.startTransfer(target as List<FileItem>)
                // The callback in state runs only if operations already holds a RunningTransfer
                // when startTransfer returns.
                if (viewModel.operations.value is RunningTransfer) {
                    (state as () -> Unit)()
                }
                return Unit
            }

            16 -> {
                val editor = payload as RootTextEditorState
                // A busy editor ignores the request. If a loaded document's text differs from the
                // editor's, state is set to true instead of calling target; with no document or
                // unchanged text, target runs directly.
                if (!editor.busy) {
                    val document = editor.document
                    if (document != null && document.text != editor.text) {
                        (state as MutableState<Boolean>).value = true
                    } else {
                        (target as () -> Unit)()
                    }
                }
                return Unit
            }

            17 -> {
                (state as MutableState<Boolean>).value = false
                val viewModel = payload as BrowserViewModel
                val timeout = target as SessionAutoCloseTimeout
                viewModel.viewModelScope.launch { SessionAutoCloseSetter(viewModel, timeout).run() }
                return Unit
            }

            18 -> {
                val viewModel = payload as BrowserViewModel
                val mode = target as SearchBarMode
                // saveSearchBarMode runs in viewModelScope; the menu state is set to false without
                // waiting for it.
                viewModel.viewModelScope.launch { viewModel.saveSearchBarMode(mode) }
                (state as MutableState<Boolean>).value = false
                return Unit
            }

            else -> {
                // A null from openInputStream becomes an IOException naming payload; the caller
                // receives the open stream and is responsible for closing it.
                val input = (target as ContentResolver).openInputStream(state as Uri)
                    ?: throw IOException("Could not open ${payload as String}")
                return input
            }
        }
    }
}
