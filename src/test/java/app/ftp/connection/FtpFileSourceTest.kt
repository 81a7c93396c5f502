package app.ftp.connection

import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.runBlocking
import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.ServerSocket

/** FTP sessions against Apache FtpServer on 127.0.0.1, under Robolectric as the app runs it. */
@RunWith(RobolectricTestRunner::class)
class FtpFileSourceTest {
    @get:Rule val tmp = TemporaryFolder()

    private lateinit var server: FtpServer
    private lateinit var root: File
    private var port = 0

    @Before fun startServer() {
        root = tmp.newFolder("root")
        // Binding port 0 makes the OS choose a free port; the socket is closed right away so the
        // server can bind that port.
        port = ServerSocket(0).use { it.localPort }
        val users = PropertiesUserManagerFactory().createUserManager()
        users.save(BaseUser().apply {
            name = "user"
            password = "secret"
            homeDirectory = root.path
            authorities = listOf(WritePermission())
        })
        server = FtpServerFactory().apply {
            userManager = users
            // The label is needed because inside apply a bare port would name the listener
            // factory's own property.
            addListener("default", ListenerFactory().apply { serverAddress = "127.0.0.1"; port = this@FtpFileSourceTest.port }.createListener())
        }.createServer()
        server.start()
    }

    /**
     * Stopped after each test, since every test starts its own server on a new port.
     */
    @After fun stopServer() = server.stop()

    private fun source(password: String = "secret") = FtpFileSource(
        RemoteConnection(2, "ftp", ConnectionProtocol.FTP, "127.0.0.1", port, false, "user", password, null, "/"),
        tmp.newFolder(),
    )

    @Test fun browseDownloadUploadRenameDeleteAndCreate() = runBlocking {
        File(root, "docs").mkdir()
        File(root, "docs/a.txt").writeText("hello")
        val fs = source()
        fs.connect()
        // The root lists only docs, and a.txt is 5 bytes for "hello".
        assertEquals(listOf("docs"), fs.listFiles("/").getOrThrow().map { it.name })
        val listed = fs.listFiles("/docs").getOrThrow().single()
        assertEquals("/docs/a.txt" to 5L, listed.path to listed.size)

        assertEquals("hello", fs.openInputStream("/docs/a.txt").getOrThrow().use { it.readBytes().decodeToString() })
        fs.openOutputStream("/docs/up.txt").getOrThrow().use { it.write("uploaded".toByteArray()) }
        assertEquals("uploaded", File(root, "docs/up.txt").readText())

        assertEquals("/docs/b.txt", fs.renameFile("/docs/a.txt", "b.txt").getOrThrow().path)
        assertTrue(File(root, "docs/b.txt").isFile)
        fs.copyFile("/docs/b.txt", "/docs/c.txt").getOrThrow()
        assertEquals("hello", File(root, "docs/c.txt").readText())

        assertTrue(fs.createDirectory("/docs", "sub").getOrThrow().isDirectory)
        fs.createFile("/docs/sub", "empty.txt").getOrThrow()
        assertTrue(File(root, "docs/sub/empty.txt").isFile)
        assertTrue(fs.renameFile("/docs/sub", "sub2").getOrThrow().isDirectory)

        // docs still holds b.txt, c.txt, up.txt and sub2 with empty.txt, so this delete has to
        // remove a non-empty tree.
        fs.delete("/docs").getOrThrow()
        assertFalse(File(root, "docs").exists())
        assertFalse(fs.exists("/docs"))
        fs.disconnect()
    }

    @Test fun wrongPasswordFailsTheLogin() = runBlocking {
        // connect throws on the bad login; runCatching turns that into a result so only the
        // message is compared.
        assertEquals("FTP login failed", runCatching { source("wrong").connect() }.exceptionOrNull()?.message)
    }
}
