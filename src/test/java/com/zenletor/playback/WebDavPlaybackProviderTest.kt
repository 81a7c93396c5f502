/*
 * Tests WebDAV playback against Tomcat's WebdavServlet serving a temporary root that holds 200,000
 * random bytes as song.mp3. Before each test the server starts and WebDavPlaybackProvider is
 * registered under its authority. The test prepares the file through WebDavClient, opens a signed
 * content URI, reads a byte range through RemoteFileCallback, and checks that forged and closed
 * URIs are refused with FileNotFoundException. Tomcat is stopped and destroyed after each test.
 */
package com.zenletor.playback

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.playback.PlaybackEntry
import app.playback.PlaybackSigner
import app.playback.RemoteFileCallback
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import kotlinx.coroutines.runBlocking
import org.apache.catalina.startup.Tomcat
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import webdav2.WebDavClient
import webdav2.WebDavClientTest
import webdav2.openPlaybackCoroutine
import java.io.File
import java.io.FileNotFoundException
import kotlin.random.Random

/** WebDAV playback URIs against Tomcat's WebdavServlet on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebDavPlaybackProviderTest {
    @get:Rule val tmp = TemporaryFolder()

    private lateinit var tomcat: Tomcat
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * A seeded Random gives the same bytes on every run.
     */
    private val bytes = Random(7).nextBytes(200_000)

    @Before fun start() {
        val root = tmp.newFolder("root")
        File(root, "song.mp3").writeBytes(bytes)
        tomcat = WebDavClientTest.startWebDavServer(root, tmp.newFolder("tomcat"))
        // Registers the provider under its authority, so the content resolver can route URIs to
        // it.
        Robolectric.setupContentProvider(WebDavPlaybackProvider::class.java, "com.zenletor.webdavplayback")
    }

    @After fun stop() {
        tomcat.stop()
        tomcat.destroy()
    }

    @Test fun signedUriServesTheFileByRangesAndAForgedOneIsRefused() = runBlocking {
        // The client uses the port Tomcat actually bound.
        val client = WebDavClient(
            RemoteConnection(5, "dav", ConnectionProtocol.WEBDAV, "127.0.0.1", tomcat.connector.localPort, false, "user", "secret", null, "/"),
            tmp.newFolder(),
        )
        // getOrThrow fails the test if preparing playback fails.
        val prepared = openPlaybackCoroutine(client, "/song.mp3").getOrThrow()
        assertEquals(bytes.size.toLong(), prepared.metadata.size)
        val entry = PlaybackEntry("song.mp3", "audio/mpeg", prepared.metadata.size, prepared.source)
        // The lambda gets an intent and starts the playback service by hand.
        val opened = WebDavPlaybackProvider.openDocument(app, entry, prepared.identity, 5000L) { _, intent ->
            // Robolectric starts no services by itself
            Robolectric.buildService(WebDavMediaPlaybackService::class.java, intent).create().startCommand(0, 1)
        }
        // The URI's last segment is the prepared identity signed by a PlaybackSigner built over
        // noBackupFilesDir.
        assertEquals("content://com.zenletor.webdavplayback/" + PlaybackSigner(app.noBackupFilesDir).sign(prepared.identity), opened.uri.toString())

        // Robolectric has no proxy file descriptors (FUSE): the provider's read callback is driven as
        // the platform drives it for the descriptor that openFile returns.
        val handle = WebDavPlaybackProvider.cache.open(opened.uri.lastPathSegment!!)!!
        val callback = RemoteFileCallback(handle) {}
        assertEquals(bytes.size.toLong(), callback.onGetSize())
        val buffer = ByteArray(60_000)
        // Reading 60,000 bytes from offset 150,000 finds only 50,000 left, so count is 50,000 and
        // those bytes must equal the file's tail.
        val count = callback.onRead(150_000L, buffer.size, buffer)
        assertArrayEquals(bytes.copyOfRange(150_000, bytes.size), buffer.copyOf(count))
        // Releases the handle opened for this read.
        callback.onRelease()

        // A segment that the signer never produced must not open any file.
        val forged = Uri.parse("content://com.zenletor.webdavplayback/" + "A".repeat(43))
        assertTrue(runCatching { app.contentResolver.openFileDescriptor(forged, "r") }.exceptionOrNull() is FileNotFoundException)

        opened.close()
        // After close, even the URI that was valid before is refused.
        assertTrue(runCatching { app.contentResolver.openFileDescriptor(opened.uri, "r") }.exceptionOrNull() is FileNotFoundException)
    }
}
