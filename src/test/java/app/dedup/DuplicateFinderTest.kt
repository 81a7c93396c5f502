/*
 * Runs DuplicateFinder over temporary folders with a real FileHasher, checking grouping by
 * content, skipped folders, and FileHasher.remove refusing when the kept copy changed. scan blocks
 * on run() and, unless told otherwise, excludes FileHasher's default names.
 */
package app.dedup

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: a coroutine failure outside it initialises android.os.Build for the whole JVM.
@RunWith(RobolectricTestRunner::class)
class DuplicateFinderTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun scan(root: File, excluded: Set<String> = FileHasher.excludedNames): DuplicateScan = runBlocking {
        DuplicateFinder(root = root, excludedKeywords = excluded, onProgress = {}, hasher = FileHasher()).run()
    }

    @Test
    fun twoIdenticalFilesAreOneGroupAndTheDifferentOneIsLeftOut() {
        val root = tmp.newFolder("photos")
        File(root, "a.jpg").writeText("same bytes")
        File(root, "sub").mkdir()
        File(root, "sub/b.jpg").writeText("same bytes")
        // Same length as "same bytes" (10 characters) but different content, so an equal size
        // alone must not group it.
        File(root, "c.jpg").writeText("other byte")
        val result = scan(root)
        assertEquals(1, result.groups.size)
        assertEquals(listOf("a.jpg", "b.jpg"), result.groups[0].files.map { File(it.path).name })
        // All three files count as examined, including the one left out of every group.
        assertEquals(3, result.filesExamined)
    }

    @Test
    fun excludedFoldersAndTrashAreNotScanned() {
        val root = tmp.newFolder("docs")
        File(root, "a.txt").writeText("x")
        File(root, ".Trash").mkdir()
        File(root, ".Trash/a.txt").writeText("x")
        File(root, "Backup").mkdir()
        File(root, "Backup/a.txt").writeText("x")
        File(root, ".VoyagerTrash").mkdir()
        File(root, ".VoyagerTrash/a.txt").writeText("x")
        // Keywords match after trimming and ignoring case: " .trash " excludes .Trash and "backup"
        // excludes Backup, while .VoyagerTrash is skipped without a keyword, making 3 excluded
        // directories.
        val result = scan(root, setOf(" .trash ", "backup", ""))
        assertTrue(result.groups.isEmpty())
        assertEquals(3, result.excludedDirectories)
        // The trash folder itself is refused as a scan root.
        val inTrash = assertThrows(IllegalArgumentException::class.java) { scan(File(root, ".VoyagerTrash")) }
        assertEquals("Restore files from Trash before scanning them.", inTrash.message)
    }

    @Test
    fun removalIsRefusedWhenTheKeptCopyChanged() {
        val root = tmp.newFolder("music")
        File(root, "a.mp3").writeText("tune")
        File(root, "b.mp3").writeText("tune")
        val group = scan(root).groups.single()
        val (keep, drop) = group.files
        runBlocking { FileHasher().remove(group, setOf(drop.path), drop) }
        File(keep.path).writeText("TUNE")
        // Restores keep's recorded modification time, so the change has to be caught from the
        // content rather than the timestamp.
        Files.setLastModifiedTime(File(keep.path).toPath(), keep.modified)
        assertThrows(ChangedFileException::class.java) {
            runBlocking { FileHasher().remove(group, setOf(drop.path), drop) }
        }
    }
}
