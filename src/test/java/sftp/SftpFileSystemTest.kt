/*
 * Runs SftpFileSystem against an in-process Apache MINA SSHD server whose SFTP root is a temporary
 * folder, so each remote change can be checked directly on disk. startServer runs before each test
 * and stopServer after it. The server offers whatever hostKey holds when its keys are loaded, so a
 * test can swap the key while the server runs. Host keys learned on connect go into a known_hosts
 * file that KnownHostsRepository reads back, and the second test uses this to check trust on first
 * use and the refusal of a changed key.
 */
package sftp

import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.runBlocking
import org.apache.sshd.common.keyprovider.KeyPairProvider
import org.apache.sshd.common.session.SessionContext
import org.apache.sshd.server.SshServer
import org.apache.sshd.sftp.server.SftpSubsystemFactory
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory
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
import java.nio.file.Files
import java.security.KeyPair
import java.security.KeyPairGenerator

/** SFTP sessions against Apache MINA SSHD on 127.0.0.1 (a random port), under Robolectric as the app runs it. */
@RunWith(RobolectricTestRunner::class)
class SftpFileSystemTest {
    @get:Rule val tmp = TemporaryFolder()

    private lateinit var server: SshServer
    private lateinit var root: File
    private lateinit var knownHosts: File
    /**
     * The keyPairProvider below reads this field on every call, so reassigning it changes the key
     * that the running server offers.
     */
    private var hostKey: KeyPair = newKey()

    /**
     * Makes a new 256-bit EC pair on each call, so two calls give different keys, which the
     * changed-key test needs.
     */
    private fun newKey(): KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    @Before fun startServer() {
        root = tmp.newFolder("root")
        knownHosts = File(tmp.root, "ssh/known_hosts")
        server = SshServer.setUpDefaultServer().apply {
            host = "127.0.0.1"
            // Port 0 lets the OS pick a free port; server.port gives the bound port after start().
            port = 0
            keyPairProvider = object : KeyPairProvider {
                override fun loadKeys(session: SessionContext?): Iterable<KeyPair> = listOf(hostKey)
            }
            setPasswordAuthenticator { user, password, _ -> user == "user" && password == "secret" }
            subsystemFactories = listOf(SftpSubsystemFactory())
            // Paths sent by the client resolve under root, so "/docs" is root/docs.
            fileSystemFactory = VirtualFileSystemFactory(root.toPath())
            start()
        }
    }

    @After fun stopServer() = server.stop(true)

    private fun fileSystem() = SftpFileSystem(
        RemoteConnection(1, "test", ConnectionProtocol.SFTP, "127.0.0.1", server.port, false, "user", "secret", null, "/"),
        knownHosts,
    )

    @Test fun browseDownloadUploadRenameDeleteAndCreate() = runBlocking {
        File(root, "docs").mkdir()
        File(root, "docs/a.txt").writeText("hello")
        val fs = fileSystem()
        fs.connect()
        // trust on first use: the key is stored under "[127.0.0.1]:port"
        assertEquals(1, KnownHostsRepository(knownHosts).readHostKeys("127.0.0.1", server.port).size)

        // Only docs is listed, because known_hosts lives under tmp.root/ssh, outside the served
        // root.
        assertEquals(listOf("docs"), fs.listFiles("/").getOrThrow().map { it.name })
        val listed = fs.listFiles("/docs").getOrThrow().single()
        assertEquals("/docs/a.txt" to 5L, listed.path to listed.size)

        val local = File(tmp.root, "a-copy.txt")
        fs.downloadFile("/docs/a.txt", local.path, 5L, null).getOrThrow()
        assertEquals("hello", local.readText())
        assertEquals("hello", fs.openInputStream("/docs/a.txt").getOrThrow().use { it.readBytes().decodeToString() })

        fs.openOutputStream("/docs/up.txt").getOrThrow().use { it.write("uploaded".toByteArray()) }
        assertEquals("uploaded", File(root, "docs/up.txt").readText())

        assertEquals("/docs/b.txt", fs.renameFile("/docs/a.txt", "b.txt").getOrThrow().path)
        assertTrue(File(root, "docs/b.txt").isFile)

        val made = fs.createDirectory("/docs", "sub").getOrThrow()
        assertTrue(made.isDirectory && File(root, "docs/sub").isDirectory)
        assertTrue(fs.createFile("/docs/sub", "empty.txt").getOrThrow().path == "/docs/sub/empty.txt")

        // Deleting a link to a folder removes the link alone.
        File(root, "kept").mkdir()
        File(root, "kept/k.txt").writeText("k")
        Files.createSymbolicLink(File(root, "docs/link").toPath(), File(root, "kept").toPath())
        fs.delete("/docs/link").getOrThrow()
        assertTrue(File(root, "kept/k.txt").isFile && !File(root, "docs/link").exists())

        // By now /docs holds b.txt, up.txt and sub/empty.txt, and the delete must remove all of
        // them.
        fs.delete("/docs").getOrThrow()
        assertFalse(File(root, "docs").exists())
        assertFalse(fs.exists("/docs"))
        fs.disconnect()
    }

    @Test fun changedHostKeyIsRefusedUntilTheKeyIsRemoved() = runBlocking {
        // This first connect stores the original key in known_hosts.
        fileSystem().apply { connect(); disconnect() }
        hostKey = newKey()
        // Same host and port but a different key: connect must throw, with exactly this message.
        val refused = runCatching { fileSystem().connect() }.exceptionOrNull()
        assertEquals("SFTP host key changed. Verify the server before reconnecting.", refused?.message)

        // the host-keys dialog removes the stored key; the next connect trusts the new one
        val repository = KnownHostsRepository(knownHosts)
        repository.removeHostKeys("127.0.0.1", server.port)
        assertTrue(repository.readHostKeys("127.0.0.1", server.port).isEmpty())
        fileSystem().connect()
        assertEquals(1, repository.readHostKeys("127.0.0.1", server.port).size)
    }
}
