/*
 * Exercises the browser's transfers: the clipboard paste through runWithProgress and
 * TransferRunner, content import through ResolveConflictsJob, a cancelled copy, the controller's
 * exclusivity and a download's renaming. Each run is awaited through the controller's finished
 * flow, whose first emission carries the outcome. Conflict questions appear on
 * conflictResolver.stateFlow and are answered by completing the request's response.
 */
package app.browse

import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cache.pending.AbortSignal
import app.cache.pending.FileDownloader
import app.cache.pending.LocalFileSystem
import app.ui.text.DynamicText
import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.app.VoyagerApp
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Copies run as the paste runs them: one exclusive operation of the app's controller, each item
 * through FileLoader with the controller's conflict resolver, answered as the conflict dialog does.
 */
@RunWith(RobolectricTestRunner::class)
class TransferOperationsTest {
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Local file system that both builds the FileInfo items put on the clipboard and serves as
     * source and target of direct copies.
     */
    private val storage = LocalFileSystem()

    private fun file(dir: File, name: String, text: String) = File(dir, name).apply { writeText(text) }

    /** Runs [work] as an operation and waits for its end. */
    private fun runOperation(controller: EventChannel, work: suspend () -> Unit): OperationOutcome = runBlocking {
        val finished = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { controller.finished.first().outcome }
        assertTrue(controller.tryStart(DynamicText("paste"), { throw it }, {}, true, emptyList(), work))
        withTimeout(20_000) { finished.await() }
    }

    /** Pastes the clipboard into [target] as the paste button does, answering conflicts as the dialog does. */
    private fun paste(viewModel: BrowserViewModel, target: String, answers: ArrayDeque<ConflictResponse>): List<String> {
        // Source names the conflict handler was asked about, in order; returned so a test can see
        // which conflicts needed an answer.
        val asked = mutableListOf<String>()
        val controller = viewModel.operationController
        // Answers conflicts on a background thread as the dialog does: each non-null request
        // records its source name and is completed with the next queued response.
        val dialog = CoroutineScope(Dispatchers.Default).launch {
            controller.conflictResolver.stateFlow.filterNotNull().collect { request ->
                asked += request.conflict.source.name
                request.response.complete(answers.removeFirst())
            }
        }
        // Reads the clipboard as the paste button does; the mode picks the progress title, cut or
        // copy.
        val mode = viewModel.clipboardModeFlow.value
        val label = if (mode == ActionType.CUT) R.string.progress_title_cut else R.string.progress_title_copy
        val files = viewModel.clipboardFilesFlow.value.map { it.path }
        val finished = runBlocking(Dispatchers.Default) {
            // Started UNDISPATCHED so the subscription to finished exists before the runner
            // starts, and a fast operation cannot end unobserved.
            val finished = async(start = CoroutineStart.UNDISPATCHED) { controller.finished.first() }
            // The source file system is the clipboard's own when one is recorded, else the current
            // one; the target is always the current file system.
            viewModel.runWithProgress(
                label, 2131427693,
                TransferRunner(files, viewModel, ResourceText(label), mode, viewModel.clipboardFolder ?: viewModel.currentFileSystem, viewModel.currentFileSystem, target),
            )
            withTimeout(20_000) { finished.await() }
        }
        // Stops the conflict handler and drains the main looper so work posted there runs before
        // the caller's asserts.
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(OperationOutcome.Completed, finished.outcome)
        return asked
    }

    /**
     * Three names collide: a is replaced, b is skipped with apply-to-all set, so c is skipped as
     * well and keeps its old text.
     */
    @Test
    fun pasteAnswersConflictsWithReplaceSkipAndApplyToAll() {
        val source = temp.newFolder("source")
        val target = temp.newFolder("target")
        val names = listOf("a.txt", "b.txt", "c.txt")
        names.forEach { file(source, it, "new $it"); file(target, it, "old") }
        val viewModel = BrowserViewModel(ApplicationProvider.getApplicationContext<VoyagerApp>())
        // Each clipboard entry is the FileInfo the local storage reports; getOrThrow fails the
        // test at once if one cannot be read.
        viewModel.copyToClipboard(names.map { runBlocking { storage.getFileInfo(File(source, it).path).getOrThrow() } }, false)

        // Only two answers are queued, so a third question would find the queue empty.
        val asked = paste(viewModel, target.path, ArrayDeque(listOf(ConflictResponse(FlowEventType.REPLACE, false), ConflictResponse(FlowEventType.SKIP, true))))

        // The third conflict takes the "apply to all" answer without a question.
        assertEquals(listOf("a.txt", "b.txt"), asked)
        assertEquals("new a.txt", File(target, "a.txt").readText())
        assertEquals("old", File(target, "b.txt").readText())
        assertEquals("old", File(target, "c.txt").readText())
        assertEquals(ResourceText(R.string.action_done), viewModel.actionResult.value)
    }

    /**
     * A cut with one replace-for-all answer: b is replaced without being asked, both sources are
     * gone after the move and the clipboard mode returns to NONE.
     */
    @Test
    fun cutReplacesForAllAndClearsTheClipboard() {
        val source = temp.newFolder("source")
        val target = temp.newFolder("target")
        val names = listOf("a.txt", "b.txt")
        names.forEach { file(source, it, "new $it"); file(target, it, "old") }
        val viewModel = BrowserViewModel(ApplicationProvider.getApplicationContext<VoyagerApp>())
        viewModel.cutToClipboard(names.map { runBlocking { storage.getFileInfo(File(source, it).path).getOrThrow() } }, false)

        val asked = paste(viewModel, target.path, ArrayDeque(listOf(ConflictResponse(FlowEventType.REPLACE, true))))

        assertEquals(listOf("a.txt"), asked)
        names.forEach {
            assertEquals("new $it", File(target, it).readText())
            assertFalse(File(source, it).exists())
        }
        assertEquals(ActionType.NONE, viewModel.clipboardModeFlow.value)
        assertEquals(ResourceText(R.string.action_done), viewModel.actionResult.value)
    }

    /**
     * Imports two shared files by file URI: new.txt has no conflict and is written, while kept.txt
     * collides and every question is answered with skip, without apply-to-all.
     */
    @Test
    fun importedContentIsUploadedUnlessItsConflictIsSkipped() {
        val shared = temp.newFolder("shared")
        val target = temp.newFolder("target")
        val uris = listOf(file(shared, "new.txt", "shared new"), file(shared, "kept.txt", "shared kept")).map { Uri.fromFile(it) }
        file(target, "kept.txt", "old")
        val viewModel = BrowserViewModel(ApplicationProvider.getApplicationContext<VoyagerApp>())
        val controller = viewModel.operationController
        val dialog = CoroutineScope(Dispatchers.Default).launch {
            controller.conflictResolver.stateFlow.filterNotNull().collect { it.response.complete(ConflictResponse(FlowEventType.SKIP, false)) }
        }
        val outcome = runBlocking(Dispatchers.Default) {
            val finished = async(start = CoroutineStart.UNDISPATCHED) { controller.finished.first() }
            controller.tryStart(DynamicText("import"), { throw it }, {}, true, emptyList()) {
                // Given the app's ContentResolver, which serves the file URIs built above.
                ResolveConflictsJob(viewModel, storage, ResourceText(2131427727), target.path, uris, viewModel.getApplication<android.app.Application>().contentResolver).run()
            }
            withTimeout(20_000) { finished.await() }.outcome
        }
        dialog.cancel()
        assertEquals(OperationOutcome.Completed, outcome)
        assertEquals("shared new", File(target, "new.txt").readText())
        assertEquals("old", File(target, "kept.txt").readText())
        // The skipped-status text takes two counts, here 1 and 1 for the one file written and the
        // one skipped.
        assertEquals(ResourceText(R.string.status_transfer_skipped, listOf(1, 1)), viewModel.actionResult.value)
    }

    @Test
    fun cancelledCopyLeavesNoPartialFile() {
        val source = temp.newFolder("source")
        val target = temp.newFolder("target")
        val big = File(source, "big.bin").apply { writeBytes(ByteArray(8 * 1024 * 1024)) }
        val viewModel = BrowserViewModel(ApplicationProvider.getApplicationContext<VoyagerApp>())
        val controller = viewModel.operationController
        // Opened by the copy's callback once it has begun, so the cancel below only reaches a copy
        // already in progress.
        val started = CountDownLatch(1)
        val outcome = runBlocking {
            val finished = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { controller.finished.first().outcome }
            viewModel.startOperation(R.string.progress_title_copy, 2131427693) {
                FileLoader.copy(storage, storage, big.path, target.path, controller.conflictResolver::resolve) {
                    // Holds the copy after its first bytes until the cancel has aborted it.
                    started.countDown()
                    // The abort flag of the running operation, read from AbortSignal.current on
                    // the copying thread.
                    val signal = AbortSignal.current.get()
                    val deadline = System.currentTimeMillis() + 10_000
                    // Bounded by the 10 s deadline, so a cancel that never arrives lets the copy
                    // go on instead of hanging.
                    while (!signal.aborted.get() && System.currentTimeMillis() < deadline) Thread.sleep(10)
                }.getOrThrow()
            }
            assertTrue(started.await(10, TimeUnit.SECONDS))
            // Cancelling only after the latch ensures a partial target could exist, so the missing
            // big.bin below proves it was removed.
            controller.cancel()
            withTimeout(20_000) { finished.await() }
        }
        assertEquals(OperationOutcome.Cancelled, outcome)
        // The row says cancelled; no failure message is shown beside it.
        assertEquals(null, viewModel.actionResult.value)
        assertFalse(File(target, "big.bin").exists())
        // After the cancelled operation ends, the controller is Idle again and would accept a new
        // start.
        assertEquals(TransferState.Idle, controller.state.value)
    }

    @Test
    fun exclusiveOperationBlocksAnother() {
        val controller = EventChannel {}
        val release = CountDownLatch(1)
        // The work blocks on the latch, so the first operation stays running while the second
        // start is tried.
        assertTrue(controller.tryStart(DynamicText("one"), {}, {}, true, emptyList()) { release.await() })
        assertTrue(controller.state.value is RunningTransfer)
        assertFalse(controller.tryStart(DynamicText("two"), {}, {}, false, listOf("/x"), {}))
        // Releases the first operation's work so its thread does not stay blocked after the test.
        release.countDown()
    }

    /**
     * With report.txt already in Downloads, the existing file is kept and the download is written
     * as report (1).txt.
     */
    @Test
    fun downloadGetsAUniqueName() {
        val remote = temp.newFolder("remote")
        val item = runBlocking { storage.getFileInfo(file(remote, "report.txt", "data").path).getOrThrow() }
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        file(downloads, "report.txt", "already here")
        runBlocking { FileDownloader.downloadItems(storage, listOf(item), downloads) {}.getOrThrow() }
        assertEquals("already here", File(downloads, "report.txt").readText())
        assertEquals("data", File(downloads, "report (1).txt").readText())
    }
}
