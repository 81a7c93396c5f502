/*
 * Runs WebDavClient against an embedded Tomcat that serves a temporary folder through
 * WebdavServlet behind Basic auth. A fresh server starts before each test and stops after it. The
 * first test takes a session through listing, download, two kinds of upload, renaming a file and a
 * folder, creation and recursive delete, checking each change on disk. The second checks that a
 * wrong password makes connect fail with the HTTP status in its message.
 */
package webdav2

import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.runBlocking
import org.apache.catalina.authenticator.BasicAuthenticator
import org.apache.catalina.servlets.WebdavServlet
import org.apache.catalina.startup.Tomcat
import org.apache.tomcat.util.descriptor.web.LoginConfig
import org.apache.tomcat.util.descriptor.web.SecurityCollection
import org.apache.tomcat.util.descriptor.web.SecurityConstraint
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

/**
 * WebDAV sessions against Tomcat's WebdavServlet (Basic auth) on 127.0.0.1. Robolectric, because OkHttp
 * probes Conscrypt, which reads android.os.Build when Android classes are on the class path.
 */
@RunWith(RobolectricTestRunner::class)
class WebDavClientTest {
    @get:Rule val tmp = TemporaryFolder()

    private lateinit var tomcat: Tomcat
    private lateinit var root: File

    @Before fun startServer() {
        root = tmp.newFolder("root")
        tomcat = startWebDavServer(root, tmp.newFolder("tomcat"))
    }

    @After fun stopServer() {
        tomcat.stop()
        // destroy() after stop() ends Tomcat's lifecycle and releases what start() set up.
        tomcat.destroy()
    }

    /**
     * Each client gets a new temporary folder of its own as the second argument, and the
     * connection uses the port Tomcat bound.
     */
    private fun client(password: String = "secret") = WebDavClient(
        RemoteConnection(4, "dav", ConnectionProtocol.WEBDAV, "127.0.0.1", tomcat.connector.localPort, false, "user", password, null, "/"),
        tmp.newFolder(),
    )

    @Test fun browseDownloadUploadRenameDeleteAndCreate() = runBlocking {
        File(root, "docs").mkdir()
        // The space in the name checks that paths are encoded in requests and decoded in listings.
        File(root, "docs/a b.txt").writeText("hello")
        val dav = client()
        dav.connect()
        assertEquals(listOf("docs"), dav.listFiles("/").getOrThrow().map { it.name })
        val listed = dav.listFiles("/docs").getOrThrow().single()
        assertEquals(Triple("/docs/a b.txt", 5L, false), Triple(listed.path, listed.size, listed.isDirectory))

        val local = File(tmp.root, "download.txt")
        dav.downloadFile("/docs/a b.txt", local.path, 5L, null).getOrThrow()
        assertEquals("hello", local.readText())
        dav.openOutputStream("/docs/up.txt").getOrThrow().use { it.write("uploaded".toByteArray()) }
        assertEquals("uploaded", File(root, "docs/up.txt").readText())
        // The copy jobs upload through writeFromStream: one streamed PUT that reports its bytes.
        var reported = 0L
        // The lambda keeps only the last bytesCopied, so a value of 8 means the final report
        // covered the whole body.
        val streamed = dav.writeFromStream("/docs/streamed.txt", "streamed".byteInputStream(), "streamed.txt", 8L) { reported = it.bytesCopied }
        assertEquals(8L to 8L, streamed.getOrThrow().size to reported)
        assertEquals("streamed", File(root, "docs/streamed.txt").readText())

        assertEquals("/docs/b.txt", dav.renameFile("/docs/a b.txt", "b.txt").getOrThrow().path)
        assertTrue(File(root, "docs/b.txt").isFile)
        assertTrue(dav.createDirectory("/docs", "sub").getOrThrow().isDirectory)
        dav.createFile("/docs/sub", "empty.txt").getOrThrow()
        assertTrue(File(root, "docs/sub/empty.txt").isFile)
        // Renaming a folder must return an item that is still marked as a directory.
        assertTrue(dav.renameFile("/docs/sub", "sub2").getOrThrow().isDirectory)

        dav.delete("/docs").getOrThrow()
        assertFalse(File(root, "docs").exists())
        assertFalse(dav.exists("/docs"))
        dav.disconnect()
    }

    @Test fun wrongPasswordFailsToConnect() = runBlocking {
        val failure = runCatching { client("wrong").connect() }.exceptionOrNull()
        // The message is shown if the assertion fails, and it must carry the 401 status that Basic
        // auth returns for bad credentials.
        assertTrue(failure?.message.orEmpty(), failure?.message.orEmpty().contains("HTTP 401"))
    }

    companion object {
        /** Tomcat with WebdavServlet (writable) over [root] at "/", Basic auth user/secret, random port. */
        fun startWebDavServer(root: File, base: File): Tomcat = Tomcat().apply {
            setBaseDir(base.path)
            // Port 0 binds a free port, which connector.localPort reads back once the server has
            // started.
            connector.port = 0
            addUser("user", "secret")
            addRole("user", "dav")
            val context = addContext("", root.path)
            Tomcat.addServlet(context, "webdav", WebdavServlet()).apply {
                // WebdavServlet is read-only by default; this setting allows PUT, MKCOL, MOVE and
                // DELETE.
                addInitParameter("readonly", "false")
                addInitParameter("listings", "true")
            }
            context.addServletMappingDecoded("/*", "webdav")
            // Every path needs the "dav" role, which user has; without this constraint, requests
            // would pass without credentials and the 401 test could not fail as it expects.
            context.addConstraint(SecurityConstraint().apply {
                addAuthRole("dav")
                addCollection(SecurityCollection().apply { addPattern("/*") })
            })
            context.loginConfig = LoginConfig().apply { authMethod = "BASIC"; realmName = "dav" }
            // This valve reads the Authorization header and sends the 401 challenge.
            context.pipeline.addValve(BasicAuthenticator())
            start()
        }
    }
}
