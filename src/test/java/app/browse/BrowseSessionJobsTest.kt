package app.browse

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.os.Environment
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.audio.FileSourceKind
import app.cache.pending.LocalFileSystem
import app.ui.text.DynamicText
import app.ui.text.PluralText
import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.app.VoyagerApp
import com.zenletor.data.local.PreferencesManager
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.RemoteConnection
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import remote.smb.SmbFileSystem

/** Sessions, downloads, shared files, folder shortcuts and sounds, through the browse view model. */
@RunWith(RobolectricTestRunner::class)
class BrowseSessionJobsTest {
    /**
     * Becomes the external storage directory in setUp, so local paths and the public Downloads
     * folder all resolve inside it.
     */
    @get:Rule
    val storage = TemporaryFolder()

    private val app get() = ApplicationProvider.getApplicationContext<VoyagerApp>()
    private lateinit var viewModel: BrowserViewModel

    @Before
    fun setUp() {
        // Set before the view model is constructed; MEDIA_MOUNTED makes the shadowed external
        // storage report itself as available.
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        viewModel = BrowserViewModel(app)
    }

    /**
     * The preference store outlives a test, so auto-close is switched off again after each one.
     */
    @After
    fun resetSettings() = runBlocking { PreferencesManager(app).setAutoCloseSessions(false) }

    /**
     * Checks the condition every 20 ms for up to 20 seconds, idling the main looper each round so
     * work posted to it can run; on a timeout the failure message carries the last actionResult.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; message: ${viewModel.actionResult.value}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Reads the FileItem through a LocalFileSystem, the same way a listing produces it.
     */
    private fun item(file: File) = runBlocking { LocalFileSystem().getFileInfo(file.path).getOrThrow() }

    @Test
    fun idleSessionsClosedOnResumeWaitForTheRunningOperation() {
        // Turns auto-close on, and the next line waits until the view model's flow reports it,
        // before any sessions are added.
        runBlocking { PreferencesManager(app).setAutoCloseSessions(true) }
        waitFor { viewModel.autoCloseSessions.value }
        runBlocking {
            // Two local sessions that will later be marked for closing.
            addLocalSource(storage.newFolder("one").path, viewModel)
            addLocalSource(storage.newFolder("two").path, viewModel)
        }
        val release = CountDownLatch(1)
        // Starts an operation whose body blocks on the latch, so it keeps running until
        // release.countDown(); the assertion requires tryStart to accept it.
        assertTrue(viewModel.operationController.tryStart(DynamicText("copy"), {}, {}, true, emptyList()) { release.await() })
        // What MainActivity.onResume does past the timeout while a transfer runs.
        viewModel.pendingSessions = viewModel.sessionsFlow.value.map { it.id }.toSet()
        // About ten 20 ms rounds give any close a chance to happen; both sessions must still be
        // listed while the operation blocks.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(2, viewModel.sessionsFlow.value.size)

        // Once the operation ends, the pending closes run: every session is removed and
        // pendingSessions is emptied.
        release.countDown()
        waitFor { viewModel.sessionsFlow.value.isEmpty() }
        assertTrue(viewModel.pendingSessions.isEmpty())
    }

    /** Opens an SMB session on a new folder of the test share holding song.txt, and runs [test] in it. */
    private fun inSmbSession(test: suspend CoroutineScope.(SmbFileSystem, String) -> Unit) = runBlocking {
        // Built with id 9, the same number as the remote:9 key that the storage and session are
        // registered under below.
        val smb = SmbFileSystem(
            RemoteConnection(
                9, "smb", ConnectionProtocol.SMB, "127.0.0.1", System.getProperty("smb.port", "4445").toInt(), false,
                System.getProperty("smb.user", "smbtest"), System.getProperty("smb.password", "smbtest"), null, "/",
            )
        )
        smb.connect()
        // Each run makes its own folder, named with System.nanoTime, so runs against the same
        // share do not collide.
        val dir = smb.createDirectory("/share", "dl-" + System.nanoTime()).getOrThrow().path
        smb.openOutputStream("$dir/song.txt").getOrThrow().use { it.write("remote".toByteArray()) }
        try {
            // Injects the storage and session straight into the view model; resumeSession then
            // opens dir, and the wait makes sure song.txt is listed before the test body runs.
            viewModel.storages["remote:9"] = smb
            viewModel.sessionsFlow.update { it + BrowserSession("remote:9", "smb", FileSource.SMB, dir, dir) }
            assertTrue(viewModel.resumeSession("remote:9"))
            waitFor { viewModel.browseState.value.files.any { it.name == "song.txt" } }
            test(smb, dir)
        } finally {
            // Reconnects first because the test may have closed the session and disconnected the
            // storage; the folder is then deleted and the connection dropped.
            smb.connect()
            smb.delete(dir)
            smb.disconnect()
        }
    }

    @Test
    fun sessionClosedMidTransferDisconnectsOnlyAfterIt() = inSmbSession { smb, dir ->
        viewModel.copyToClipboard(viewModel.browseState.value.files, false)
        // The target already holds a song.txt with "old", so the copy runs into a name conflict.
        val target = storage.newFolder("target").apply { File(this, "song.txt").writeText("old") }
        addLocalSource(target.path, viewModel)
        val controller = viewModel.operationController
        // The conflict dialog is up when the idle session is closed; then the user replaces.
        var parked = false
        // Plays the conflict dialog from another dispatcher. When a conflict appears, it closes
        // the remote session, records whether the SMB storage now sits in pendingCloseFileSystems,
        // and answers REPLACE.
        val dialog = CoroutineScope(Dispatchers.Default).launch {
            controller.conflictResolver.stateFlow.filterNotNull().collect {
                viewModel.closeSession("remote:9")
                parked = smb in viewModel.pendingCloseFileSystems
                it.response.complete(ConflictResponse(FlowEventType.REPLACE, false))
            }
        }
        // Started undispatched, so it subscribes to finished before the transfer is launched and
        // cannot miss the signal.
        val finished = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { controller.finished.first() }
        val label = ResourceText(R.string.progress_title_copy)
        viewModel.runWithProgress(R.string.progress_title_copy, 2131427693,
            TransferRunner(listOf("$dir/song.txt"), viewModel, label, ActionType.COPY, smb, viewModel.currentFileSystem, target.path))
        // Bounded wait for the transfer; the dialog is cancelled afterwards because collecting a
        // StateFlow never ends by itself.
        withTimeout(20_000) { finished.await() }
        dialog.cancel()
        waitFor { viewModel.actionResult.value == ResourceText(R.string.action_done) }
        // The REPLACE answer put the remote bytes in place of "old".
        assertEquals("remote", File(target, "song.txt").readText())
        // Its storage waited for the transfer, and was disconnected once it had ended.
        assertTrue(parked)
        // The session is gone, and no storage is left waiting to be closed.
        assertTrue(viewModel.sessionsFlow.value.none { it.id == "remote:9" } && viewModel.pendingCloseFileSystems.isEmpty())
    }

    @Test
    fun remoteItemsDownloadIntoDownloads() = inSmbSession { _, dir ->
        run {

            viewModel.downloadToDevice(listOf("$dir/song.txt"), true)

            // Resolves under the external storage root set in setUp.
            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The expected message is a plural text for one item, with the open-downloads action
            // text among its arguments.
            val done = PluralText(R.plurals.browser_toast_copy_download_completed, 1, listOf(1, ResourceText(R.string.action_open_downloads)))
            waitFor { viewModel.actionResult.value == done }
            assertEquals("remote", File(downloads, "song.txt").readText())
        }
    }

    @Test
    fun localItemsAreNotDownloaded() {
        val file = File(storage.root, "a.txt").apply { writeText("a") }
        viewModel.navigateTo(storage.root.path)
        waitFor { viewModel.browseState.value.files.isNotEmpty() }
        // The path is local, so nothing is downloaded; the view model answers with the
        // network-required message instead.
        viewModel.downloadToDevice(listOf(file.path), false)
        waitFor { viewModel.actionResult.value == ResourceText(R.string.browser_upload_network_required) }
    }

    @Test
    fun sharedFilesAreImportedIntoTheCurrentFolder() {
        val target = storage.newFolder("target")
        val shared = storage.newFolder("shared")
        // file URIs to two files in a sibling folder, each holding its own name as text.
        val uris = listOf("one.txt", "two.txt").map { Uri.fromFile(File(shared, it).apply { writeText(it) }) }
        viewModel.navigateTo(target.path)
        // Waits until navigation has finished loading here, so the import lands in target and not
        // in the previous folder.
        waitFor { viewModel.browseState.value.currentPath == target.path && !viewModel.browseState.value.isLoading }

        viewModel.importUris(uris)

        waitFor { viewModel.browseState.value.files.map { it.name } == listOf("one.txt", "two.txt") }
        // The content of two.txt shows that the bytes were copied, not just the names listed.
        assertEquals("two.txt", File(target, "two.txt").readText())
    }

    @Test
    fun folderShortcutOpensTheLocalFolderFromARemoteSession() {
        val folder = storage.newFolder("shortcut").apply { File(this, "inside.txt").writeText("x") }
        runBlocking {
            // A session is resumed first, so the shortcut has to leave it for the shortcut's own
            // folder.
            addLocalSource(storage.newFolder("session").path, viewModel)
            assertTrue(viewModel.resumeSession(viewModel.sessionsFlow.value.single().id))
        }

        viewModel.reopenDirectory(folder.path)

        waitFor { viewModel.browseState.value.files.map { it.name } == listOf("inside.txt") }
        // The active session's root becomes the shortcut folder itself, not a folder inside the
        // earlier session.
        assertEquals(folder.path, viewModel.activeSession.value?.rootPath)
        assertEquals(folder.path, viewModel.browseState.value.currentPath)
    }

    @Test
    fun audioFileBecomesTheRingtone() {
        // 4096 bytes in a repeating 0..255 pattern, so the copy into the media store can be
        // compared byte for byte.
        val bytes = ByteArray(4096) { it.toByte() }
        val song = item(File(storage.root, "song.mp3").apply { writeBytes(bytes) })
        // The media store of the device: the first row inserted gets id 1 and keeps the bytes.
        val media = shadowOf(app.contentResolver)
        val sound = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1)
        val written = ByteArrayOutputStream()
        // Whatever the view model writes to that media URI is collected in written.
        media.registerOutputStream(sound, written)

        viewModel.setAsRingtone(song, FileSourceKind.RINGTONE)

        waitFor { viewModel.actionResult.value == ResourceText(R.string.ringtone_set_ringtone) }
        // The system ringtone setting now holds the URI of the inserted row.
        assertEquals(sound.toString(), Settings.System.getString(app.contentResolver, Settings.System.RINGTONE))
        assertArrayEquals(bytes, written.toByteArray())
        // Exactly one insert was made, and it marked the row as a ringtone.
        assertEquals(true, media.insertStatements.single().contentValues.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE))
    }

    @Test
    fun soundsOver128MegabytesAreRefused() {
        val big = File(storage.root, "long.mp3")
        // Sets the length to 128 MiB plus one byte without writing data, one byte over the limit.
        RandomAccessFile(big, "rw").use { it.setLength(128L * 1024 * 1024 + 1) }

        viewModel.setAsRingtone(item(big), FileSourceKind.ALARM)

        // The failure is reported as operation_failed_reason, and the alarm setting stays unset.
        waitFor { (viewModel.actionResult.value as? ResourceText)?.resId == R.string.operation_failed_reason }
        assertNull(Settings.System.getString(app.contentResolver, Settings.System.ALARM_ALERT))
    }
}
