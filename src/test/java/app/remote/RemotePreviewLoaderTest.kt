package app.remote

import android.graphics.Bitmap
import app.cache.pending.LocalFileSystem
import app.cache.pending.RemoteStorage
import app.ui.components.ThumbnailCache
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import java.io.File
import java.io.InputStream
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Remote image previews: read through the session's stream, a failed load drops its connection. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemotePreviewLoaderTest {
    @get:Rule val tmp = TemporaryFolder()

    /** The server side: files of a folder, with the opened paths and disconnects counted. */
    private class CountingStorage(private val inner: RemoteStorage = LocalFileSystem()) : RemoteStorage by inner {
        val opened = mutableListOf<String>()
        var disconnects = 0

        override suspend fun openInputStream(path: String): Result<InputStream> = inner.openInputStream(path).also { opened += path }

        override suspend fun disconnect() {
            disconnects++
        }
    }

    private fun remoteImage(file: File) = FileItem(file.name, file.path, false, file.length(), Date(file.lastModified()), source = FileSource.SFTP)

    @Test
    fun anImageIsReadThroughTheSessionStreamAndFailedLoadsReconnect() = runBlocking {
        val photo = File(tmp.root, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val broken = File(tmp.root, "broken.jpg").apply { writeText("not an image") }
        val connections = mutableListOf<CountingStorage>()
        val cache = ThumbnailCache { CountingStorage().also { connections += it } }

        val bitmap = cache.loadThumbnail(remoteImage(photo), 64)
        assertNotNull(bitmap)
        assertEquals(listOf(photo.path), connections.single().opened)
        assertEquals(0, connections.single().disconnects)

        // The second pooled connection serves the broken file; after the failure it is disconnected.
        assertNull(cache.loadThumbnail(remoteImage(broken), 64))
        assertEquals(2, connections.size)
        assertEquals(listOf(broken.path), connections[1].opened)
        assertEquals(listOf(0, 1), connections.map { it.disconnects })

        // The first connection is used again; the dropped one is replaced by a new connection.
        repeat(2) { assertNotNull(cache.loadThumbnail(remoteImage(photo), 32 + it)) }
        assertEquals(3, connections.size)
        assertEquals(listOf(photo.path, photo.path), connections[0].opened)

        // Closing the session disconnects the pooled connections once each.
        cache.close()
        val deadline = System.currentTimeMillis() + 5_000
        while (connections.any { it.disconnects == 0 } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf(1, 1, 1), connections.map { it.disconnects })
    }
}
