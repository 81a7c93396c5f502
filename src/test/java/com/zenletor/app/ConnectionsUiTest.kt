/*
 * Robolectric tests that drive MainActivity through the connections screen against servers on the
 * loopback address. These are an SSHD SFTP server and an FTP server started in the test, a Tomcat
 * WebDAV server from WebDavClientTest, and an SMB server expected on port 4445. Before each test,
 * start mounts temporary storage, grants all-files access and empties the saved connections. The
 * helpers openConnections, addConnection and type reach the add dialog and fill its labelled
 * fields, and waitForText polls the semantics tree. The results are checked on screen and also
 * outside it: in known_hosts, the server's folder, the database rows, Downloads, and the intents
 * Robolectric records.
 */
package com.zenletor.app

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import androidx.test.core.app.ApplicationProvider
import androidkeystore.AndroidKeyStoreProvider
import com.zenletor.R
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.zenletor.data.local.AppDatabase
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import remote.smb.SmbFileSystem
import webdav2.WebDavClientTest
import java.security.KeyPair
import java.security.KeyPairGenerator
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory
import org.apache.sshd.common.keyprovider.KeyPairProvider
import org.apache.sshd.server.SshServer
import org.apache.sshd.sftp.server.SftpSubsystemFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Jobs 14 to 18 from the start: save a connection in the connections screen, connect, see the server's folder (servers on 127.0.0.1). */
@RunWith(RobolectricTestRunner::class)
class ConnectionsUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: SshServer
    /**
     * An EC key generated once per test instance; startSftp reuses it unless another key is
     * passed, so a restarted server keeps its identity.
     */
    private val hostKey: KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    @Before fun start() {
        AndroidKeyStoreProvider.install()
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.addExternalDir(storage.root.path)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // AndroidViewModelFactory keeps the first test's Application in a static field; the view
        // model must use this test's (its files folder holds known_hosts).
        ViewModelProvider.AndroidViewModelFactory::class.java.declaredFields
            .filter { it.type == ViewModelProvider.AndroidViewModelFactory::class.java }
            .forEach { it.isAccessible = true; it.set(null, null) }
        // The database outlives a test in this JVM: start each test without saved connections.
        runBlocking {
            // first() takes the flow's current list, and each saved row is deleted one by one.
            val dao = AppDatabase.getInstance(context).connectionDao()
            dao.getAllConnections().first().forEach { dao.delete(it) }
        }
        // All-files access is needed for browsing internal storage and for downloads into the
        // public Downloads folder.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED,
        )
    }

    /**
     * Port 0 lets the system pick a free port, which is read back through server.port once the
     * server has started. Passing a port restarts the server on the same address. mkdirs tolerates
     * a folder left by an earlier start.
     */
    private fun startSftp(key: KeyPair = hostKey, port: Int = 0) {
        val root = File(storage.root, "server").apply { mkdirs() }
        // "reports" is the folder that tests wait for as proof that the remote listing worked.
        File(root, "reports").mkdir()
        server = SshServer.setUpDefaultServer().apply {
            host = "127.0.0.1"
            this.port = port
            keyPairProvider = KeyPairProvider { listOf(key) }
            // Only user/secret is accepted, so the editor's test with the password "wrong" must
            // fail.
            setPasswordAuthenticator { user, password, _ -> user == "user" && password == "secret" }
            subsystemFactories = listOf(SftpSubsystemFactory())
            // The session's root is the local server folder, so tests check uploads and renames
            // directly in that folder.
            fileSystemFactory = VirtualFileSystemFactory(root.toPath())
            start()
        }
    }

    @After fun stop() {
        // The FTP, SMB and WebDAV tests never call startSftp, so the field may be uninitialised
        // here.
        if (::server.isInitialized) server.stop(true)
    }

    private fun type(label: Int, text: String) {
        // Matches the single editable node whose text equals the field's label; onNode fails if no
        // node or several nodes match.
        val field = compose.onNode(hasSetTextAction() and hasText(context.getString(label)))
        field.performTextClearance()
        field.performTextInput(text)
    }

    /**
     * Polls for up to 30 s and fails the test if no node shows the text.
     */
    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** From home: opens the connections screen and saves a connection through the add dialog. */
    private fun addConnection(name: String, protocol: Int, port: Int, user: String, password: String, share: String? = null, fromHome: Boolean = true) {
        // Pass fromHome = false when the connections screen is already open, for example right
        // after an earlier addConnection.
        if (fromHome) openConnections()
        // The add button is the floating action button: the lowest of the screen's small buttons.
        val buttons = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        // Only buttons narrower than twice their height count; a 56x56 button passes, while a
        // 300x48 row fails (300 >= 96). Of the buttons that pass, the one with the largest bottom
        // edge wins, and maxBy throws if none pass.
        val add = buttons.indices.filter { buttons[it].size.width < buttons[it].size.height * 2 }.maxBy { buttons[it].boundsInRoot.bottom }
        // The index is applied to a fresh query, which relies on the node order staying the same
        // between the two queries.
        compose.onAllNodes(hasClickAction())[add].performClick()
        type(R.string.connection_name, name)
        if (protocol != R.string.protocol_sftp) {
            // The dialog starts on SFTP: clicking that label opens the protocol choice, and the
            // wanted protocol is then picked from it.
            compose.onNodeWithText(context.getString(R.string.protocol_sftp)).performClick()
            compose.onNodeWithText(context.getString(protocol)).performClick()
        }
        // WebDAV starts out on HTTPS; the test server speaks plain HTTP.
        if (protocol == R.string.protocol_webdav) compose.onAllNodes(isToggleable())[0].performClick()
        type(R.string.connection_host, "127.0.0.1")
        type(R.string.connection_port, port.toString())
        type(R.string.connection_username, user)
        type(R.string.connection_password, password)
        if (share != null) type(R.string.connection_share, share)
        compose.onNodeWithText(context.getString(R.string.action_save)).performClick()
        // The dialog has closed once the saved name shows in the list.
        waitForText(name)
    }

    @Test fun addAnSftpConnectionConnectAndSeeTheRemoteFolder() {
        startSftp()
        ActivityScenario.launch(MainActivity::class.java).use {
            addConnection("Test server", R.string.protocol_sftp, server.port, "user", "secret")
            compose.onNodeWithText("Test server").performClick()
            // Trust on first use: the server's key is stored, and its folder is listed.
            waitForText("reports")
        }
        val knownHosts = File(context.filesDir, "ssh/known_hosts").readText()
        assert(knownHosts.startsWith("[127.0.0.1]:${server.port} ")) { knownHosts }
    }

    /** Opens the connections screen from home. */
    private fun openConnections() {
        // The first scrollable container on home is scrolled until the connections entry is
        // composed, since it may lie below the fold.
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(context.getString(R.string.connections)))
        compose.onNodeWithText(context.getString(R.string.connections)).performClick()
        compose.waitForIdle()
    }

    @Test fun aChangedSftpHostKeyIsRefusedUntilTheStoredKeyIsRemoved() {
        startSftp()
        ActivityScenario.launch(MainActivity::class.java).use {
            addConnection("Keyed server", R.string.protocol_sftp, server.port, "user", "secret")
            compose.onNodeWithText("Keyed server").performClick()
            waitForText("reports")
        }
        // The same address now answers with another host key.
        val port = server.port
        // stop(true) closes the server at once, so the new server can bind the same port.
        server.stop(true)
        startSftp(KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair(), port)
        ActivityScenario.launch(MainActivity::class.java).use {
            openConnections()
            compose.onNodeWithText("Keyed server").performClick()
            // A connection to the same host and port with a different key must be refused with
            // this message instead of a listing.
            waitForText("SFTP host key changed. Verify the server before reconnecting.")
        }
        // The host-keys dialog of the connection editor lists the stored key and removes it. Under the
        // test's effect dispatcher the dialog's read resumes on the IO thread (on a device, on the main
        // thread), and a state write that lands while the dialog's window composes its first frame can
        // go unseen, leaving the dialog loading; such a try is closed and the dialog opened again.
        val listed = (1..3).any {
            ActivityScenario.launch(MainActivity::class.java).use {
                openConnections()
                compose.onNodeWithContentDescription(context.getString(R.string.cd_edit_client, "Keyed server")).performClick()
                compose.onNodeWithText("Host keys").performScrollTo().performClick()
                // The dialog shows the stored entry as host:port without brackets.
                waitForText("127.0.0.1:$port")
                val shown = runCatching {
                    // Each poll advances the compose clock by one frame so that the dialog
                    // recomposes. runCatching turns the failed check after 10 s into false, which
                    // allows another try.
                    compose.waitInRealTime(10_000) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodes(hasText("Fingerprint: SHA256:", substring = true)).fetchSemanticsNodes().isNotEmpty() }
                }.isSuccess
                if (shown) {
                    compose.onNodeWithText("Remove").performClick()
                    // The first Remove opens a confirmation, and the last clickable Remove is that
                    // confirmation's button.
                    compose.onAllNodes(hasText("Remove") and hasClickAction()).onLast().performClick()
                    waitForText("No keys stored.")
                }
                shown
            }
        }
        assert(listed) { "the host-keys dialog never listed the stored key" }
        // Removing the only stored key leaves known_hosts blank.
        assert(File(context.filesDir, "ssh/known_hosts").readText().isBlank())
    }

    @Test fun editsTestsMarksAsFavouriteAndDeletesAConnection() {
        startSftp()
        ActivityScenario.launch(MainActivity::class.java).use {
            addConnection("Alpha", R.string.protocol_sftp, server.port, "user", "secret")
            addConnection("Beta", R.string.protocol_sftp, server.port, "user", "secret", fromHome = false)
            compose.onNodeWithContentDescription(context.getString(R.string.cd_edit_client, "Beta")).performClick()
            // The rename is kept only when the editor is saved below.
            type(R.string.connection_name, "Beta server")
            // The test connects with the fields as shown: the stored password (decrypted), then a wrong one.
            val test = { compose.onNodeWithText(context.getString(R.string.connection_test)).performScrollTo().performClick() }
            test()
            compose.waitInRealTime { compose.onAllNodesWithText(context.getString(R.string.connection_test_ok)).fetchSemanticsNodes().isNotEmpty() }
            type(R.string.connection_password, "wrong")
            test()
            // Waits for the test to finish, after which no success message may remain.
            compose.waitInRealTime { compose.onAllNodesWithText(context.getString(R.string.connection_testing)).fetchSemanticsNodes().isEmpty() }
            assert(compose.onAllNodesWithText(context.getString(R.string.connection_test_ok)).fetchSemanticsNodes().isEmpty())
            // The editor's only toggleable node is taken as the favourite switch; onNode fails if
            // there are several.
            compose.onNode(isToggleable()).performScrollTo().performClick()
            compose.onNodeWithText(context.getString(R.string.action_save)).performClick()
            waitForText("Beta server")
            // The favourite is listed first.
            val top = { name: String -> compose.onAllNodesWithText(name).fetchSemanticsNodes().first().positionInRoot.y }
            compose.waitUntil(10_000) { top("Beta server") < top("Alpha") }
            compose.onNodeWithContentDescription(context.getString(R.string.cd_delete_client, "Alpha")).performClick()
            // The second click confirms the deletion in the question dialog.
            compose.onNodeWithText(context.getString(R.string.delete)).performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Alpha").fetchSemanticsNodes().isEmpty() }
        }
        // Read after the activity has closed, so the database holds the final state.
        val saved = runBlocking { AppDatabase.getInstance(context).connectionDao().getAllConnections().first() }
        assertEquals(listOf("Beta server"), saved.map { it.name })
        assert(saved.single().isFavorite)
        // The new password is kept encrypted.
        assert(saved.single().password.isNotEmpty() && saved.single().password != "wrong")
    }

    // A tall screen keeps the rows in view below the transfer result and the clipboard bar.
    @Test @Config(qualifiers = "h900dp")
    fun sftpSessionUploadsCreatesRenamesAndDeletes() {
        startSftp()
        val serverRoot = File(storage.root, "server")
        // The local file lies at the storage root, which the internal storage entry lists.
        File(storage.root, "upload.txt").writeText("from the device")
        ActivityScenario.launch(MainActivity::class.java).use {
            // Upload: a local file copied, then pasted into the remote folder.
            compose.waitUntil(15_000) { compose.onAllNodesWithText(context.getString(R.string.internal_storage)).fetchSemanticsNodes().isNotEmpty() }
            // onFirst is used because the label can appear on more than one node.
            compose.onAllNodesWithText(context.getString(R.string.internal_storage)).onFirst().performClick()
            waitForText("upload.txt")
            compose.onNodeWithText("upload.txt").performTouchInput { longClick() }
            compose.onNodeWithContentDescription(context.getString(R.string.menu_copy)).performClick()
            // Back to home: the clipboard stays.
            while (compose.onAllNodesWithText(context.getString(R.string.internal_storage)).fetchSemanticsNodes().isEmpty()) {
                // Back is pressed until the home screen's internal storage entry is shown again.
                Espresso.pressBack()
                compose.waitForIdle()
            }
            addConnection("Files server", R.string.protocol_sftp, server.port, "user", "secret")
            compose.onNodeWithText("Files server").performClick()
            waitForText("reports")
            compose.onAllNodesWithText(context.getString(R.string.paste)).onFirst().performClick()
            // readText throws while the file is still missing; runCatching turns that into null so
            // that polling goes on.
            compose.waitInRealTime { runCatching { File(serverRoot, "upload.txt").readText() }.getOrNull() == "from the device" }
            waitForText("upload.txt")
            compose.onNodeWithContentDescription(context.getString(R.string.cd_create)).performClick()
            compose.onAllNodesWithText(context.getString(R.string.browser_new_folder)).onFirst().performClick()
            typeName("made")
            compose.waitInRealTime { File(serverRoot, "made").isDirectory }
            waitForText("made")
            compose.onNodeWithText("upload.txt").performTouchInput { longClick() }
            compose.onNodeWithContentDescription(context.getString(R.string.cd_more)).performClick()
            compose.onNodeWithText(context.getString(R.string.menu_rename)).performClick()
            typeName("renamed.txt")
            compose.waitInRealTime { File(serverRoot, "renamed.txt").isFile && !File(serverRoot, "upload.txt").exists() }
            waitForText("renamed.txt")
            compose.onNodeWithText("renamed.txt").performTouchInput { longClick() }
            compose.onNodeWithContentDescription(context.getString(R.string.menu_delete)).performClick()
            // The text of cd_delete_permanently is the label of the confirming button.
            compose.onNodeWithText(context.getString(R.string.cd_delete_permanently)).performClick()
            compose.waitInRealTime { !File(serverRoot, "renamed.txt").exists() }
            compose.waitUntil(10_000) { compose.onAllNodesWithText("renamed.txt").fetchSemanticsNodes().isEmpty() }
        }
        // Copying left the local source file unchanged.
        assertEquals("from the device", File(storage.root, "upload.txt").readText())
    }

    private fun typeName(name: String) {
        // The name dialog's field is found by its test tag and replaced, then its OK button is
        // clicked.
        compose.onNodeWithTag("name-field").performTextClearance()
        compose.onNodeWithTag("name-field").performTextInput(name)
        compose.onAllNodesWithText(context.getString(android.R.string.ok)).onFirst().performClick()
    }

    @Test fun ftpConnectionListsTheServerFolder() {
        val root = storage.newFolder("ftp")
        File(root, "ftp-folder").mkdir()
        File(root, "report.txt").writeText("from ftp")
        // A free port is found with a throwaway socket, which is closed before the FTP listener
        // binds the port.
        val port = ServerSocket(0).use { it.localPort }
        val users = PropertiesUserManagerFactory().createUserManager()
        // WritePermission lets the FTP user write into its home folder.
        users.save(BaseUser().apply { name = "user"; password = "secret"; homeDirectory = root.path; authorities = listOf(WritePermission()) })
        val ftp = FtpServerFactory().apply {
            userManager = users
            addListener("default", ListenerFactory().apply { serverAddress = "127.0.0.1"; this.port = port }.createListener())
        }.createServer()
        ftp.start()
        // The server is stopped in finally, even when a UI step fails.
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                addConnection("FTP server", R.string.protocol_ftp, port, "user", "secret")
                compose.onNodeWithText("FTP server").performClick()
                waitForText("ftp-folder")
                // Job 25: a remote file is downloaded into Downloads after the confirmation.
                compose.onNodeWithText("report.txt").performTouchInput { longClick() }
                compose.onNodeWithContentDescription(context.getString(R.string.cd_more)).performClick()
                compose.onNodeWithText(context.getString(R.string.menu_download)).performClick()
                // The second "Download" label belongs to the confirmation, so onLast clicks that
                // button.
                compose.onAllNodesWithText(context.getString(R.string.menu_download)).onLast().performClick()
                // Downloads resolves under the mounted temporary storage, so the copy is looked
                // for there.
                val downloaded = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "report.txt")
                compose.waitUntil(10_000) { downloaded.isFile && downloaded.readText() == "from ftp" }
            }
        } finally {
            ftp.stop()
        }
    }

    @Test fun smbConnectionListsTheShareFolder() {
        // The nanoTime suffix keeps the folder name unique on a share that outlives the test.
        val folder = "ui-" + System.nanoTime()
        val smb = SmbFileSystem(RemoteConnection(9, "smb", ConnectionProtocol.SMB, "127.0.0.1", 4445, false, "smbtest", "smbtest", null, "/"))
        // getOrThrow fails the test early if the SMB server cannot be reached or the folder cannot
        // be made.
        runBlocking { smb.createDirectory("/share", folder).getOrThrow() }
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                addConnection("SMB server", R.string.protocol_smb, 4445, "smbtest", "smbtest", share = "share")
                compose.onNodeWithText("SMB server").performClick()
                waitForText(folder)
            }
        } finally {
            // The folder is removed and the direct connection closed whatever the UI steps did.
            runBlocking { smb.delete("/share/$folder"); smb.disconnect() }
        }
    }

    @Test fun smbConnectionWithoutAShareListsTheSharesAndOpensOne() {
        val folder = "shares-" + System.nanoTime()
        val smb = SmbFileSystem(RemoteConnection(9, "smb", ConnectionProtocol.SMB, "127.0.0.1", 4445, false, "smbtest", "smbtest", null, "/"))
        runBlocking { smb.createDirectory("/share", folder).getOrThrow() }
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                addConnection("SMB shares", R.string.protocol_smb, 4445, "smbtest", "smbtest")
                compose.onNodeWithText("SMB shares").performClick()
                // The server's root lists its shares (IPC$ left out); a share opens like a folder.
                waitForText("share")
                assert(compose.onAllNodesWithText("IPC$").fetchSemanticsNodes().isEmpty())
                compose.onNodeWithText("share").performClick()
                waitForText(folder)
            }
        } finally {
            runBlocking { smb.delete("/share/$folder"); smb.disconnect() }
        }
    }

    @Test fun webDavConnectionListsTheServerFolder() {
        val root = storage.newFolder("dav")
        File(root, "dav-folder").mkdir()
        // The file holds 4096 bytes, each set from its index.
        File(root, "song.mp3").writeBytes(ByteArray(4096) { it.toByte() })
        // Tomcat serves the dav folder on a port read back from its connector.
        val tomcat = WebDavClientTest.startWebDavServer(root, storage.newFolder("tomcat"))
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                addConnection("DAV server", R.string.protocol_webdav, tomcat.connector.localPort, "user", "secret")
                compose.onNodeWithText("DAV server").performClick()
                waitForText("dav-folder")
                // Job 31: a media file is played from the server through the app's playback provider
                // (a tap opens only local files; the selection menu's Open plays a remote one).
                compose.onNodeWithText("song.mp3").performTouchInput { longClick() }
                compose.onNodeWithContentDescription(context.getString(R.string.cd_more)).performClick()
                compose.onNodeWithText(context.getString(R.string.browser_open)).performClick()
                // The file is opened on an IO thread: give it real time before looking for the service start.
                Thread.sleep(2000)
                compose.waitForIdle()
                // The system would start the playback service the app asks for; Robolectric only records it.
                val app = shadowOf(context as android.app.Application)
                // Waits until the app has asked for the playback service; peek leaves the request
                // in place for nextStartedService.
                compose.waitUntil(10_000) { app.peekNextStartedService() != null }
                val service = app.nextStartedService
                // Robolectric does not run the requested service, so it is built from the recorded
                // intent and started with start id 1; the share below uses id 2.
                org.robolectric.Robolectric.buildService(com.zenletor.playback.WebDavMediaPlaybackService::class.java, service)
                    .create().startCommand(0, 1)
                var started: android.content.Intent? = null
                compose.waitUntil(10_000) {
                    // nextStartedActivity consumes the recorded intent, and the elvis operator
                    // keeps the first one found.
                    started = started ?: shadowOf(context as android.app.Application).nextStartedActivity
                    started != null
                }
                assertEquals(android.content.Intent.ACTION_VIEW, started!!.action)
                assertEquals("com.zenletor.webdavplayback", started!!.data!!.authority)
                // Share (a single WebDAV file's bar button) sends the same provider's stream.
                compose.onNodeWithContentDescription(context.getString(R.string.menu_share)).performClick()
                var shared: android.content.Intent? = null
                compose.waitInRealTime(10_000) {
                    // Each poll starts any newly requested service so that it can send the share
                    // intent.
                    app.peekNextStartedService()?.let { org.robolectric.Robolectric.buildService(com.zenletor.playback.WebDavMediaPlaybackService::class.java, app.nextStartedService).create().startCommand(0, 2) }
                    shared = shared ?: app.nextStartedActivity
                    shared != null
                }
                // The started activity carries the send intent in EXTRA_INTENT, as a chooser
                // intent does.
                val send = shared!!.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
                assertEquals(android.content.Intent.ACTION_SEND, send.action)
                assertEquals("com.zenletor.webdavplayback", send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.authority)
                // Back on the connections screen, the saved connection is deleted after the question.
                compose.onNodeWithContentDescription(context.getString(R.string.cd_clear_selection)).performClick()
                // Back leaves the browser (once the cleared selection no longer takes it).
                repeat(3) {
                    // Once the browser list is gone, return@repeat makes the remaining passes do
                    // nothing.
                    if (compose.onAllNodes(hasTestTag("browser-list")).fetchSemanticsNodes().isEmpty()) return@repeat
                    Espresso.pressBack()
                    compose.waitForIdle()
                }
                val delete = context.getString(R.string.cd_delete_client, "DAV server")
                // If back went as far as home, the connections screen is opened again to reach the
                // delete button.
                if (compose.onAllNodesWithContentDescription(delete).fetchSemanticsNodes().isEmpty()) openConnections()
                compose.onNodeWithContentDescription(context.getString(R.string.cd_delete_client, "DAV server")).performClick()
                compose.onNodeWithText(context.getString(R.string.delete)).performClick()
                compose.waitUntil(10_000) { compose.onAllNodesWithText("DAV server").fetchSemanticsNodes().isEmpty() }
            }
        } finally {
            // Tomcat is stopped and then destroyed even if the test failed.
            tomcat.stop()
            tomcat.destroy()
        }
    }
}
