/*
 * Tests FileSearcher's name and type searches over two volumes: the primary external storage
 * directory and an unmounted SD card with no path. Each search is a flow of states collected into
 * a list, whose last state holds the status, the files found and per-volume coverage. The final
 * lambda answers whether access is granted, and a false answer yields a single DENIED state.
 */
package app.index

import android.os.Environment
import app.storage.StorageVolumeInfo
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileSearcherTest {
    private val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
    /**
     * The SD card has no path and is unmounted, so its coverage comes back UNAVAILABLE.
     */
    private val volumes = listOf(
        StorageVolumeInfo("primary", storage.path, "Internal storage", Environment.MEDIA_MOUNTED, true, false),
        StorageVolumeInfo("sd", null, "SD card", Environment.MEDIA_UNMOUNTED, false, true),
    )

    private fun file(path: String, text: String = "x") = File(storage, path).apply { parentFile!!.mkdirs(); writeText(text) }

    @Test
    fun findsFilesByPartOfTheirNameAcrossVolumes() = runBlocking {
        file("Documents/Report-2024.pdf")
        file("Notes/annual report.txt")
        file("Notes/other.txt")
        file(".cache/report.tmp")
        // The query is trimmed and matched ignoring case, so " REPORT " finds Report-2024.pdf and
        // annual report.txt, while .cache/report.tmp under a dot folder is not found with these
        // arguments.
        val states = FileSearcher().searchByName(" REPORT ", volumes, false) { true }.toList()
        val result = states.last()
        assertEquals(ScanStatus.COMPLETE, result.status)
        assertEquals(listOf("Report-2024.pdf", "annual report.txt"), result.files.map { it.name }.sorted())
        assertEquals(listOf(ScanStatus.COMPLETE, ScanStatus.UNAVAILABLE), result.coverage.map { it.status })
        // A blank query is rejected when searchByName is called, before any state is collected.
        assertThrows(IllegalArgumentException::class.java) { FileSearcher().searchByName("  ", volumes, false) { true } }
        assertEquals(ScanStatus.DENIED, FileSearcher().searchByName("report", volumes, false) { false }.toList().single().status)
    }

    @Test
    fun categoryListsItsFilesAndChecksOneBeforeOpening() = runBlocking {
        file("DCIM/a.jpg")
        file("Pictures/b.png")
        file("Music/c.mp3")
        val searcher = FileSearcher()
        // IMAGES finds a.jpg under DCIM and b.png under Pictures, but not the mp3.
        val images = searcher.searchByType(BrowseParams.IMAGES, volumes, false) { true }.toList().last().files
        assertEquals(listOf("a.jpg", "b.png"), images.map { it.name }.sorted())
        val photo = images.first { it.name == "a.jpg" }
        assertTrue(searcher.isAccessible(photo, volumes) { true })
        // The pre-open check (named delete by its callers) removes nothing.
        assertTrue(searcher.delete(photo))
        assertTrue(File(photo.path).exists())
        File(photo.path).delete()
        assertFalse(searcher.delete(photo))
        assertFalse(searcher.isAccessible(photo, volumes) { true })
    }
}
