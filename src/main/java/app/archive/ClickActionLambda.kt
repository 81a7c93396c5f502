/*
 * Acts as a one-argument callback whose mode picks how the four stored objects are cast and used.
 * Mode 0 and the fallback turn a LoadOptions progress report into a progress update. Modes 1 and 2
 * consume a pending value held in a MutableState and act on it. Mode 3 launches an open-file
 * coroutine for the clicked item.
 */
package app.archive

import android.content.Context
import android.net.Uri
import android.provider.Settings
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.browse.BrowserViewModel
import app.browse.CommitTracker
import app.browse.ProgressEvent
import app.browse.StorageViewModel
import app.cache.LoadOptions
import app.audio.FileSourceKind
import app.ui.components.SaveTextFileCoroutine
import app.ui.screens.OpenFileCoroutine
import app.ui.text.ResourceText
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClickActionLambda(@JvmField val target: Any?, @JvmField val source: Any?, @JvmField val sink: Any?, @JvmField val extra: Any?, @JvmField val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        when (mode) {
            0 -> {
                val f = p as LoadOptions
                // The running total is the byte array's length plus the bytes copied so far; with
                // a 4096-byte array and 1000 bytes copied it is 5096, stored in the shared LongRef
                // before the progress is built with the extra label.
                val l = (source as Ref.ObjectRef<ByteArray>).element.size + f.bytesCopied
                (target as Ref.LongRef).element = l
                val d = sink as ArchiveEntries
                val progress = d.buildProgress(l, extra as String)
                d.onProgress.invoke(progress)
            }
            1 -> {
                val e2 = extra as MutableState<ArrayList<String>?>
                val value = e2.value
                // The pending list is cleared before use, so each stored request is handled once,
                // even when a lookup below throws or permission is missing.
                e2.value = null
                // With write-settings permission granted the item goes to the source callback;
                // without it the sink callback runs instead.
                if (value != null && Settings.System.canWrite(target as Context)) {
                    // The list holds path, name, FileSource name and FileSourceKind name at
                    // indices 0 to 3; an unknown enum name makes valueOf throw.
                    val name = value[1]
                    val path = value[0]
                    val fileSource = FileSource.valueOf(value[2])
                    val item = FileItem(name, path, false, source = fileSource)
                    val kind = FileSourceKind.valueOf(value[3])
                    (source as (FileItem, FileSourceKind) -> Any?).invoke(item, kind)
                } else if (value != null) (sink as () -> Any?).invoke()
            }
            2 -> {
                val uri = p as Uri?
                val c = source as MutableState<String?>
                val value = c.value
                // The pending text is cleared even when the uri is null, which discards it; saving
                // starts only when both the uri and the text are present.
                c.value = null
                if (uri != null && value != null) {
                    val d = sink as Context
                    val e2 = extra as MutableState<Boolean>
                    (target as CoroutineScope).launch(block = SaveTextFileCoroutine(d, uri, value, e2))
                }
            }
            3 -> {
                val item = p as FileItem
                val c = source as StorageViewModel
                val d = sink as SnackbarHostState
                val e2 = extra as Context
                (target as CoroutineScope).launch(block = OpenFileCoroutine(c, item, d, e2))
            }
            else -> {
                val f = p as LoadOptions
                // The tracker decides whether this report becomes an event, and skipped reports
                // emit nothing; the event always counts one file, and the result of tryEmit is
                // ignored.
                if ((target as CommitTracker).shouldEmit(f, false)) {
                    val event = ProgressEvent(
                        title = sink as ResourceText,
                        count = 1,
                        name = (extra as FileItem).name,
                        bytesCopied = f.bytesCopied,
                        totalBytes = f.totalBytes,
                        startedAt = f.startedAt
                    )
                    (source as BrowserViewModel).progressEvents.tryEmit(event)
                }
            }
        }
    }
}
