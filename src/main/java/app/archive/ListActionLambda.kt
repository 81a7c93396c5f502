/*
 * Serves as a one-argument callback for three jobs, chosen by the constructor used: per-entry copy
 * progress for an archive, the lazy list content of the duplicate files screen, and gated progress
 * events for the browser. Each constructor fixes the mode and stores its arguments in the generic
 * slots, and invoke casts them back by mode. The first and third constructors report on
 * LoadOptions; the second builds list items.
 */
package app.archive

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import app.browse.BrowseSettingsViewModel
import app.browse.BrowserViewModel
import app.browse.CommitTracker
import app.browse.DuplicateState
import app.browse.ProgressEvent
import app.cache.LoadOptions
import app.dedup.DuplicateFile
import app.ui.browse.BrowseContentLambda
import datastore.ItemFactory
import app.ui.components.GroupHeaderContent
import app.ui.components.ListItemGetter
import app.ui.keys.KeyLambda
import app.ui.screens.DuplicateSummaryItem
import app.ui.screens.DuplicatesHeader
import app.ui.text.ResourceText
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ListActionLambda private constructor(
    @JvmField val mode: Int,
    @JvmField val subject: Serializable,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?
) : Function1<Any?, Unit> {

    constructor(
        subject: String,
        first: MutableState<*>,
        second: State<*>,
        third: MutableState<*>,
        fourth: State<*>,
        fifth: BrowseSettingsViewModel,
        sixth: MutableState<*>
    ) : this(1, subject, first, second, third, fourth, fifth, sixth)

    /**
     * The parameters are not in slot order: the sixth argument fills the first slot, so callers
     * must follow this declared order.
     */
    constructor(
        subject: Ref.LongRef,
        second: ArchiveEntry,
        third: Function1<*, *>,
        fourth: Ref.IntRef,
        fifth: List<*>,
        first: Ref.LongRef,
        sixth: Long?
    ) : this(0, subject, first, second, third, fourth, fifth, sixth)

    /**
     * The third and fourth parameters are swapped here, so the IntRef passed fifth fills the third
     * slot and is read as the archive index.
     */
    constructor(
        subject: Ref.ObjectRef<*>,
        first: CommitTracker,
        second: BrowserViewModel,
        fourth: Ref.IntRef,
        third: Ref.IntRef,
        fifth: List<*>,
        sixth: ResourceText
    ) : this(2, subject, first, second, third, fourth, fifth, sixth)

    override fun invoke(p: Any?) {
        when (mode) {
            0 -> {
                val f = p as LoadOptions
                val l = f.bytesCopied
                (subject as Ref.LongRef).element = l
                val d = second as ArchiveEntry
                val index = (fourth as Ref.IntRef).element
                val count = (fifth as List<*>).size
                val k = (first as Ref.LongRef).element + l
                val b = d.name
                val totalBytes = sixth as Long?
                val entry = FileEntry(name = b, index = index, count = count, bytesCopied = k, totalBytes = totalBytes)
                (third as (Any?) -> Any?).invoke(entry)
            }
            1 -> {
                val scope = p as LazyListScope
                val viewModel = fifth as BrowseSettingsViewModel
                val state = fourth as State<DuplicateState>
                // The duplicates header is always added first, whatever the result.
                scope.item(null, null, composableLambdaInstance(1016878593, true, DuplicatesHeader(subject as String, first as MutableState<*>, second as State<*>, third as MutableState<*>, state, viewModel, sixth as MutableState<*>)))
                val d = state.value.result
                // Group items are added only once a result exists.
                if (d != null) {
                    scope.item(null, null, composableLambdaInstance(-398629372, true, GroupHeaderContent(d, 3)))
                    for (group in d.groups) {
                        // Each group is keyed by its first file's path and its hash; first()
                        // throws on a group with no files.
                        scope.item("group-" + (group.files.first() as DuplicateFile).path + ":" + group.hash, null, composableLambdaInstance(-1041167467, true, DuplicateSummaryItem(group)))
                        val keyLambda = KeyLambda(25)
                        val files = group.files
                        // The group's files follow as files.size items, built from the same files
                        // list.
                        scope.items(files.size, ItemFactory(10, keyLambda, files), ListItemGetter(files, 6), composableLambdaInstance(-632812321, true, BrowseContentLambda(files, viewModel, state, 2)))
                    }
                }
            }
            else -> {
                val f = p as LoadOptions
                (subject as Ref.ObjectRef<LoadOptions>).element = f
                if ((first as CommitTracker).shouldEmit(f, false)) {
                    val entryIndex = (fourth as Ref.IntRef).element
                    val archiveIndex = (third as Ref.IntRef).element
                    val size = (fifth as List<*>).size
                    // Uses the text after the last slash, or the whole path when there is none:
                    // "a/b/c.txt" gives "c.txt".
                    val name = f.path.substringAfterLast('/', f.path)
                    val event = ProgressEvent(sixth as ResourceText, entryIndex, size, name, f.bytesCopied, f.totalBytes, f.startedAt, archiveIndex)
                    (second as BrowserViewModel).progressEvents.tryEmit(event)
                }
            }
        }
    }
}
