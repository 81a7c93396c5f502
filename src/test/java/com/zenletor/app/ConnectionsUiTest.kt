package com.zenletor.app

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidkeystore.AndroidKeyStoreProvider
import com.zenletor.R
import java.io.File
import java.security.KeyPair
import java.security.KeyPairGenerator
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory
import org.apache.sshd.common.keyprovider.KeyPairProvider
import org.apache.sshd.server.SshServer
import org.apache.sshd.sftp.server.SftpSubsystemFactory
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Jobs 14 and 15 from the start: save an SFTP connection in the connections screen, connect, see the server's folder. */
@RunWith(RobolectricTestRunner::class)
class ConnectionsUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: SshServer
    private val hostKey: KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    @Before fun start() {
        AndroidKeyStoreProvider.install()
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.addExternalDir(storage.root.path)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED,
        )
        val root = storage.newFolder("server")
        File(root, "reports").mkdir()
        server = SshServer.setUpDefaultServer().apply {
            host = "127.0.0.1"
            port = 0
            keyPairProvider = KeyPairProvider { listOf(hostKey) }
            setPasswordAuthenticator { user, password, _ -> user == "user" && password == "secret" }
            subsystemFactories = listOf(SftpSubsystemFactory())
            fileSystemFactory = VirtualFileSystemFactory(root.toPath())
            start()
        }
    }

    @After fun stop() = server.stop(true)

    private fun type(label: Int, text: String) {
        val field = compose.onNode(hasSetTextAction() and hasText(context.getString(label)))
        field.performTextClearance()
        field.performTextInput(text)
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun addAnSftpConnectionConnectAndSeeTheRemoteFolder() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(context.getString(R.string.connections)))
            compose.onNodeWithText(context.getString(R.string.connections)).performClick()
            waitForText(context.getString(R.string.connections_empty))
            // The add button is the screen's last clickable node (the floating action button).
            compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size.let { count ->
                compose.onAllNodes(hasClickAction())[count - 1].performClick()
            }
            type(R.string.connection_name, "Test server")
            type(R.string.connection_host, "127.0.0.1")
            type(R.string.connection_port, server.port.toString())
            type(R.string.connection_username, "user")
            type(R.string.connection_password, "secret")
            compose.onNodeWithText(context.getString(R.string.action_save)).performClick()

            waitForText("Test server")
            compose.onNodeWithText("Test server").performClick()
            // Trust on first use: the server's key is stored, and its folder is listed.
            waitForText("reports")
        }
        val knownHosts = File(context.filesDir, "ssh/known_hosts").readText()
        assert(knownHosts.startsWith("[127.0.0.1]:${server.port} ")) { knownHosts }
    }
}
