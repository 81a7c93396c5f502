/*
 * Implements one-argument callbacks chosen by id, each using two captured values, first and
 * second, with p1 as the event value. They link UI events to view models, a DAO, file copying,
 * navigation and state flows. The casts in each case fix what the caller must capture, and a
 * mismatch throws ClassCastException. Every case except 3, 4 and 11 returns Unit.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.archive.ArchiveReport
import app.browse.BrowserViewModel
import app.browse.ConflictRequest
import app.browse.ConflictResponse
import app.browse.DuplicateScanController
import app.browse.ErrorMapper
import app.browse.PendingDialogState
import app.browse.SaveHomeSectionVisibleJob
import app.browse.StorageSearchState
import app.browse.adapters.AppScope
import app.browse.adapters.BrowserGridItemsLambda
import datastore.ItemFactory
import app.dedup.DuplicateScanProgress
import app.files.CopyProgress
import app.files.FileCopier
import app.lambdas.ItemKeyLambda
import app.sync.Continuation2
import app.sync.OwnedContinuation
import app.ui.browse.BrowseContentLambda
import app.ui.browse.EffectDisposer
import app.ui.text.stringText
import com.zenletor.data.local.BookmarkDao_Impl
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileTypeFilter
import com.zenletor.data.model.HomeSection
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

class UiActionLambda(val id: Int, val first: Any?, val second: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                val handlerContext = first as ProgressPhase
                val token = second as Runnable
                // Cancels the runnable posted to that handler; Handler.removeCallbacks does
                // nothing if it is no longer queued.
                handlerContext.handler.removeCallbacks(token)
                return Unit
            }
            1 -> {
                val copied = p1 as CopyProgress
                val block = first as (Long?, Long) -> Any?
                block(copied.bytesCopied, second as Long)
                return Unit
            }
            2 -> {
                val observer = first as Continuation2

                val waiter = second as OwnedContinuation

                observer.release(waiter.owner)
                return Unit
            }
            3 -> {
                val dest = p1 as File?
                val oldFile = second as File
                // A null destination throws NullPointerException here.
                return FileCopier.copyEntry(first as FileCopier, dest!!, oldFile)
            }
            4 -> {
                val cont = p1 as Continuation<Any?>
                // Passes p1 as the continuation and returns the DAO's result unchanged.
                return BookmarkDao_Impl.saveBookmark(first as BookmarkDao_Impl, second as Bookmark, cont)
            }
            5 -> {
                val resp = p1 as ConflictResponse
                val model = first as BrowserViewModel
                val pending = second as ConflictRequest
                val wrapper = model.operationController.conflictHandler.stateHolder.value
                // Completes the request only while it is still the one held in the conflict state,
                // so a response to a replaced request is dropped.
                if (wrapper === pending) {
                    pending.response.complete(resp)
                }
                return Unit
            }
            6 -> {
                val scope = p1 as LazyListScope

                val entries = FileTypeFilter.entries

                val keyLambda = ItemKeyLambda(20)
                val size = entries.size

                // Emits one lazy item per FileTypeFilter entry; keys and content types are derived
                // from the entry list, and each row gets the selected filter and onSelect.
                val keyFactory = ItemFactory(8, keyLambda, entries)

                val contentTypeFactory = BrowserGridItemsLambda(entries, 7)

                val selected = first as FileTypeFilter

                val onSelect = second as (Any?) -> Any?

                val content = composableLambdaInstance(-632812321, true, BrowseContentLambda(entries, selected, onSelect, 1))
                scope.items(size, keyFactory, contentTypeFactory, content)
                return Unit
            }
            7 -> {
                val context = second as Context
                val uri = p1 as Uri?
                if (uri != null) {
                    // A failure to persist the grant is swallowed, so the callback still receives
                    // the URI; a null URI does nothing.
                    runCatching {
                        val resolver = context.contentResolver
                        val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        resolver.takePersistableUriPermission(uri, takeFlags)
                    }

                    val callback = first as (Uri) -> Any?
                    callback.invoke(uri)
                    return Unit
                } else {
                    return Unit
                }
            }
            8 -> {
                val argStr = p1 as String
                val setState = second as MutableState<String>
                // The query is stored before navigating to the search route.
                setState.value = argStr
                val navController = first as NavController
                navController.navigate("search")
                return Unit
            }
            9 -> {
                val value = p1 as Boolean
                val vm = first as BrowserViewModel
                val section = second as HomeSection

                // Launches the save of the section's visibility in the view model's scope.
                AppScope.launch(vm.viewModelScope, null, null, SaveHomeSectionVisibleJob(vm, section, value, null), 3)

                return Unit
            }
            10 -> {
                val sstate = first as StorageSearchState

                // Runs the captured action only when the query is non-blank; an empty or
                // whitespace-only query does nothing.
                if (!sstate.query.isBlank()) {
                    (second as () -> Any?).invoke()
                }
                return Unit
            }
            11 -> {
                // Returns an EffectDisposer built from the captured pair instead of running
                // anything.
                return EffectDisposer(2, first, second)
            }
            12 -> {
                val progress = p1 as DuplicateScanProgress
                val clock = System.nanoTime()
                val last = first as Ref.LongRef
                val gate = clock - last.element
                // Throttles progress updates to one per 100 ms of nanoTime. With last at
                // 1_000_000_000, an event at 1_050_000_000 is dropped, while one at 1_150_000_000
                // is applied and becomes the new last.
                if (gate > 100_000_000L) {
                    last.element = clock
                    val controller = second as DuplicateScanController
                    val updated = controller.state
                    updated.update { old -> old.copy(progress = progress) }
                }
                return Unit
            }
            13 -> {
                val thr = p1 as Throwable
                val vm = first as BrowserViewModel

                val dialogFlow = vm.pendingDialogFlow
                // string resource id of the error message
                val mappedErr = ErrorMapper.buildError(2131427737, thr)
                val resources = vm.application.resources
                val mappedText = stringText(mappedErr, resources)
                // Only the error field of the captured dialog state changes; the flow's current
                // value is not read.
                dialogFlow.value = (second as PendingDialogState).copy(error = mappedText)
                return Unit
            }
            else -> {
                val status = p1 as ArchiveReport
                val out = first as Ref.ObjectRef<ArchiveReport?>
                // The report is stored both in the captured ref and on the operation controller.
                out.element = status
                val vm = second as BrowserViewModel
                vm.operationController.report = status
                return Unit
            }
        }
    }
}
