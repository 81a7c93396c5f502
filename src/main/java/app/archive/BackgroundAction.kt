/*
 * Runs one of fifteen numbered deferred actions, or a fallback, chosen by the mode number; each
 * casts the stored subject and argument to the types that mode expects. Mode 0 opens a zip entry
 * stream. Modes 1 and 4 release streams, pipes and finished commands. Several modes only pass a
 * piece of the argument on to a stored callback, and others launch work in a view model's scope.
 * Modes 0, 2, 3 and 14 return their call's result, the fallback returns a generated file name, and
 * the rest return Unit; passing objects that don't fit the mode fails at the first cast.
 */
package app.archive

import android.app.Application
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.browse.BrowseSettingsViewModel
import app.browse.BrowserViewModel
import app.browse.DismissTranslationNoticeJob
import app.browse.DuplicateState
import app.browse.ScanDuplicatesJob
import app.cache.pending.AbortableStream
import app.index.BrowseParams
import app.storage.ValidName
import app.theme.ThemeMode
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.RemoteConnection
import com.zenletor.data.shizuku.ShizukuSession
import com.zenletor.data.shizuku.ShizukuCommandStub
import com.zenletor.data.shizuku.ShizukuUserService
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.SequenceInputStream
import java.util.UUID
import java.util.zip.Inflater
import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipFile

class BackgroundAction(@JvmField val mode: Int, @JvmField val subject: Any?, @JvmField val argument: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val archive = (subject as ZipFile?)!!
            val entry = argument as ZipArchiveEntry
            if (entry.method == ZipEntry.DEFLATED) {
                // Raw deflate data needs a trailing zero byte for the inflater to finish.
                val inflater = Inflater(true)
                // The raw compressed bytes are read through a 64 KiB buffer; entries stored with
                // any other method go through getInputStream below.
                val buffered = BufferedInputStream(archive.getRawInputStream(entry), 65536)
                val trailer = ByteArrayInputStream(byteArrayOf(0))
                InflaterStream(SequenceInputStream(buffered, trailer), inflater)
            }
            else {
                archive.getInputStream(entry)
            }
        }
        1 -> {
            val stream = argument as InputStream
            // A stream of the abortable kind is aborted rather than closed; any other stream is
            // simply closed.
            if (stream is AbortableStream) stream.abort() else stream.close()
            Unit
        }
        2 -> {
            val service = (argument as ShizukuSession).proxy
            (subject as (Any?) -> Any?).invoke(service)
        }
        3 -> (subject as ShizukuUserService).handleResult(argument as Ref.ObjectRef<*>)
        4 -> {
            val command = subject as ShizukuCommandStub
            // Blocks until the process exits, so its pipes are closed only after the process has
            // finished.
            command.process.waitFor()
            val pipes = command.ownedPipes
            val length = pipes.size
            var index = 0
            while (index < length) {
                val descriptor = pipes[index]
                // A failing close is swallowed so the remaining pipes still get closed.
                runCatching { descriptor.close() }
                index++
            }
            (argument as ShizukuUserService).commands.remove(command)
            Unit
        }
        5 -> {
            (subject as? ValidName)?.let { valid ->
                val name = valid.name
                (argument as (Any?) -> Any?).invoke(name)
            }
            Unit
        }
        6 -> {
            val connection = argument as RemoteConnection
            (subject as (Any?) -> Any?).invoke(connection)
            Unit
        }
        7 -> {
            val path = (argument as Bookmark).path
            (subject as (Any?) -> Any?).invoke(path)
            Unit
        }
        8 -> {
            // The callback is skipped while a scan or a removal is in progress.
            val busy = (argument as State<DuplicateState>).value.let { it.scanning || it.removing }
            if (!busy) (subject as () -> Any?).invoke()
            Unit
        }
        9 -> {
            val viewModel = subject as BrowseSettingsViewModel
            val path = argument as String
            val job = viewModel.scanJob
            // Only one duplicate scan runs at a time.
            if (job == null || !job.isActive) {
                val dispatcher = viewModel.dispatcher
                // The state is replaced before the launch, and the new job is kept in scanJob, so
                // a second call made while it is active does nothing.
                viewModel.state.value = DuplicateState(true)
                viewModel.scanJob = viewModel.viewModelScope.launch { ScanDuplicatesJob(dispatcher, viewModel, path).run() }
            }
            Unit
        }
        10 -> {
            val viewModel = subject as BrowserViewModel
            val languageUrl = argument as String
            viewModel.viewModelScope.launch { DismissTranslationNoticeJob(viewModel, languageUrl).run() }
            Unit
        }
        11 -> {
            (subject as (Any?) -> Any?).invoke(argument as BrowseParams)
            Unit
        }
        12 -> {
            (subject as ((Any?) -> Any?)?)?.invoke(argument as ArchiveRequest)
            Unit
        }
        13 -> {
            val viewModel = subject as BrowserViewModel
            val theme = argument as ThemeMode
            viewModel.viewModelScope.launch { viewModel.preferences.setTheme(theme) }
            Unit
        }
        14 -> {
            val viewModel = subject as BrowserViewModel
            // Returns the connection the factory builds for this remote entry with the application
            // context.
            viewModel.connectionFactory.create(viewModel.getApplication<Application>(), argument as RemoteConnection)
        }
        else -> {
            // Builds a dot-prefixed name ".voyager-<subject>-<uuid><argument>"; for subject "tmp"
            // and argument ".zip" that is ".voyager-tmp-", a random UUID, then ".zip", so repeated
            // calls give distinct names.
            val uuid = UUID.randomUUID()
            ".voyager-" + (subject as String) + "-" + uuid + (argument as String)
        }
    }
}
