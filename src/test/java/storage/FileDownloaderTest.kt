/*
 * Checks FileDownloader.downloadItems with a LocalFileProvider as the source. A file and a folder
 * tree are fetched into a Download folder that already holds a file of the same name. The test
 * then reads back the names chosen, the counts returned and the DownloadRequest events the
 * callback received.
 */
package storage

import app.cache.pending.DownloadRequest
import app.cache.pending.FileDownloader
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun itemsArriveUnderFreeNamesWithTheirFoldersAndOneEventPairEach() = runBlocking {
        val source = tmp.newFolder("server")
        File(source, "report.pdf").writeText("pdf")
        File(source, "album/2024").mkdirs()
        File(source, "album/2024/a.jpg").writeText("jpg")
        val downloads = tmp.newFolder("Download")
        // This existing file forces the incoming report.pdf onto the next free name, "report
        // (1).pdf", and it must stay untouched.
        File(downloads, "report.pdf").writeText("older")
        val provider = LocalFileProvider()
        val items = provider.listFiles(source.path).getOrThrow().sortedBy { it.name }
        val events = ArrayList<DownloadRequest>()

        val result = FileDownloader.downloadItems(provider, items, downloads) { events.add(it) }.getOrThrow()

        assertEquals(2, result.requestedItems)
        assertEquals(2, result.downloadedFiles)
        // The two directories are album and album/2024, both recreated under downloads.
        assertEquals(2, result.downloadedDirectories)
        assertEquals("pdf", File(downloads, "report (1).pdf").readText())
        assertEquals("older", File(downloads, "report.pdf").readText())
        assertEquals("jpg", File(downloads, "album/2024/a.jpg").readText())
        // Each item announces its start without progress, and the batch ends at 2 of 2.
        assertEquals(listOf(DownloadRequest(0, 2, null), DownloadRequest(1, 2, null)), events.filter { it.progress == null })
        assertEquals(2, events.last().completed)
        // With album first in name order, completed is 1 while report.pdf is copied, and its full
        // 3 bytes are reported.
        assertTrue(events.any { it.completed == 1 && it.progress?.bytesCopied == 3L })
    }
}
