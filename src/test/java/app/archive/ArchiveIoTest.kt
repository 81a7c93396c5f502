/*
 * Round-trips archives through createZipArchive and ArchiveIo.extract on real temporary files,
 * with a LocalFileSystem as the storage and Robolectric as the runner. Each test builds its input
 * on disk: a folder tree, a zstd-compressed tar, or zips written directly with Commons Compress.
 * It then calls the production code inside runBlocking and checks the files left behind, along
 * with the Result and the ArchiveReport the extraction hands back. The report only arrives through
 * a callback, so the extract helper captures it into a local and returns it beside the result.
 */
package app.archive

import app.cache.pending.LocalFileSystem
import com.zenletor.data.archive.UnsafeArchiveEntryException
import com.zenletor.data.model.FileItem
import java.io.File
import java.io.RandomAccessFile
import java.util.Date
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import org.apache.commons.compress.archivers.zip.ZipFile
import org.apache.commons.compress.compressors.zstandard.ZstdCompressorOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArchiveIoTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * JUnit builds a new test instance for each test, so every test gets its own LocalFileSystem;
     * both archive creation and extraction read and write through it.
     */
    private val storage = LocalFileSystem()

    /**
     * Size and modification date are read when this is called, so an item must be built after its
     * file has been written.
     */
    private fun item(file: File) = FileItem(file.name, file.path, file.isDirectory, file.length(), Date(file.lastModified()))

    /**
     * Runs the extraction to completion and returns its Result together with the report the
     * callback received; the report stays null if the callback is never called, which is why
     * callers use report!!.
     */
    private fun extract(archive: File, destination: File): Pair<Result<FileItem>, ArchiveReport?> = runBlocking {
        var report: ArchiveReport? = null
        // Each call of the report callback overwrites the captured value, so only the last report
        // survives; the final callback is passed as an empty lambda.
        val result = ArchiveIo.extract(storage, item(archive), destination.path, { report = it }, {})
        result to report
    }

    /**
     * Compares two trees by the sorted relative paths of their regular files, then byte by byte;
     * folders without files, such as album/empty, are not covered here and need a separate check.
     */
    private fun assertSameTree(expected: File, actual: File) {
        val expectedFiles = expected.walk().filter { it.isFile }.map { it.relativeTo(expected).path }.sorted().toList()
        assertEquals(expectedFiles, actual.walk().filter { it.isFile }.map { it.relativeTo(actual).path }.sorted().toList())
        // The relative path is the assertion message, so a mismatch names the file whose bytes
        // differ.
        expectedFiles.forEach { assertArrayEquals(it, File(expected, it).readBytes(), File(actual, it).readBytes()) }
    }

    @Test
    fun folderCompressedToZipExtractsElsewhereWithTheSameBytes() {
        // The fixture mixes a non-ASCII text file, 300 000 bytes from a fixed seed (so every run
        // writes the same bytes), a nested folder and an empty folder.
        val album = tmp.newFolder("album")
        File(album, "notes.txt").writeText("Grüße from the trip\n")
        File(album, "raw").mkdir()
        File(album, "raw/photo.bin").writeBytes(Random(7).nextBytes(300_000))
        File(album, "empty").mkdir()
        // Writes album.zip into the temporary root, beside the album folder, from a one-item list
        // holding the folder.
        val zip = runBlocking { createZipArchive(arrayListOf(item(album)), "album.zip", storage, tmp.root.path, {}) }.getOrThrow()
        assertEquals("album.zip", zip.name)

        val target = tmp.newFolder("target")
        // The extraction creates a folder named after the archive inside target, and the archive's
        // own album folder lands inside that; hence the album/album path in the checks below.
        val (result, report) = extract(File(zip.path), target)
        val root = result.getOrThrow()
        assertEquals(File(target, "album").path, root.path)
        assertSameTree(album, File(root.path, "album"))
        // Checked on its own because assertSameTree only compares files.
        assertTrue(File(root.path, "album/empty").isDirectory)
        assertEquals(0, report!!.skippedCount)
        // A second extraction next to the first gets a free name instead of merging into it.
        assertEquals(File(target, "album (1)").path, extract(File(zip.path), target).first.getOrThrow().path)
    }

    @Test
    fun zipNameMustEndWithZipAndMustNotExist() {
        val file = tmp.newFile("a.txt")
        // A name that does not end in .zip must fail with exactly this message.
        val wrong = runBlocking { createZipArchive(arrayListOf(item(file)), "a.tar", storage, tmp.root.path, {}) }
        assertEquals("ZIP archive names must end with .zip", wrong.exceptionOrNull()?.message)
        // A file already holding the wanted name must make creation fail, and reading it back
        // afterwards shows its content was neither replaced nor truncated.
        tmp.newFile("taken.zip").writeText("keep me")
        val taken = runBlocking { createZipArchive(arrayListOf(item(file)), "taken.zip", storage, tmp.root.path, {}) }
        assertTrue(taken.isFailure)
        assertEquals("keep me", File(tmp.root, "taken.zip").readText())
    }

    @Test
    fun zstdCompressedTarIsExtracted() {
        val archive = File(tmp.root, "logs.tar.zst")
        // The tar is written inside a zstd stream, so extracting the .tar.zst file has to unpack
        // both layers.
        TarArchiveOutputStream(ZstdCompressorOutputStream(archive.outputStream())).use { tar ->
            tar.putArchiveEntry(TarArchiveEntry("logs/"))
            tar.closeArchiveEntry()
            val data = "line\n".repeat(1000).toByteArray()
            // Commons Compress needs a tar entry's size before its data is written; 1000 lines of
            // five bytes give 5000.
            tar.putArchiveEntry(TarArchiveEntry("logs/app.log").apply { size = data.size.toLong() })
            tar.write(data)
            tar.closeArchiveEntry()
        }
        val (result, _) = extract(archive, tmp.newFolder("out"))
        // The result path is the created extraction folder, so logs/app.log is looked up beneath
        // it.
        assertEquals("line\n".repeat(1000), File(result.getOrThrow().path, "logs/app.log").readText())
    }

    @Test
    fun entryClimbingOutOfTheDestinationIsRefusedAndNothingStays() {
        val archive = File(tmp.root, "evil.zip")
        ZipArchiveOutputStream(archive).use { zip ->
            zip.putArchiveEntry(ZipArchiveEntry("ok.txt"))
            zip.write("fine".toByteArray())
            zip.closeArchiveEntry()
            // Resolved from the extraction folder inside safe, two levels up reaches the temporary
            // root, which is where the assertion below looks for escaped.txt.
            zip.putArchiveEntry(ZipArchiveEntry("../../escaped.txt"))
            zip.write("bad".toByteArray())
            zip.closeArchiveEntry()
        }
        val target = tmp.newFolder("safe")
        val (result, _) = extract(archive, target)
        // The whole extraction fails with this exception, unlike the damaged entry in the next
        // test, which is only skipped.
        assertTrue(result.exceptionOrNull() is UnsafeArchiveEntryException)
        assertFalse(File(tmp.root, "escaped.txt").exists())
        // The half-made extraction folder is removed again.
        assertEquals(emptyList<String>(), target.list()!!.toList())
    }

    @Test
    fun damagedZipEntryIsSkippedAndReported() {
        val archive = File(tmp.root, "mixed.zip")
        ZipArchiveOutputStream(archive).use { zip ->
            listOf("good.txt" to "good ".repeat(200), "bad.txt" to "bad ".repeat(500)).forEach { (name, text) ->
                zip.putArchiveEntry(ZipArchiveEntry(name))
                zip.write(text.toByteArray())
                zip.closeArchiveEntry()
            }
        }
        // Finds where bad.txt's stored data begins, so the damage hits its compressed bytes and
        // not the headers or good.txt.
        val offset = ZipFile.builder().setFile(archive).get().use { it.getEntry("bad.txt").dataOffset }
        // Overwrites the first eight data bytes with 0xFF in place; the central directory is
        // untouched, so the entry is still listed and read.
        RandomAccessFile(archive, "rw").use { it.seek(offset); it.write(ByteArray(8) { 0xFF.toByte() }) }

        // A damaged entry does not fail the extraction: the Result is still a success.
        val (result, report) = extract(archive, tmp.newFolder("out"))
        val root = result.getOrThrow()
        assertEquals("good ".repeat(200), File(root.path, "good.txt").readText())
        assertFalse(File(root.path, "bad.txt").exists())
        // One entry written and one skipped, out of the two in the archive.
        assertEquals(1, report!!.writtenCount)
        assertEquals(1, report.skippedCount)
        // Each skipped entry is listed in failures with its path inside the archive.
        assertEquals("bad.txt", report.failures.single().entryPath)
    }
}
