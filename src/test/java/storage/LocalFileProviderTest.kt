/*
 * Tests LocalFileProvider through the FileProvider interface on real temporary folders, covering
 * listing, creation, rename, delete, copy, move and path comparisons. Failures are checked through
 * the exception message of the returned Result, so these tests pin the exact wording callers get,
 * including whether the path it names is absolute or as given.
 */
package storage

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local storage as the browser holds it: LocalFileProvider behind the FileProvider contract. */
@RunWith(RobolectricTestRunner::class)
class LocalFileProviderTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Typed as FileProvider so that only members of that interface are called, as the browser
     * does.
     */
    private val provider: FileProvider = LocalFileProvider()

    /**
     * Gives null on success, so an assertEquals against a message also fails when the call
     * unexpectedly succeeds.
     */
    private fun message(result: Result<*>): String? = result.exceptionOrNull()?.message

    @Test
    fun listingHoldsHiddenFilesMarkedAndFailsForMissingOrFilePaths() = runBlocking {
        val dir = tmp.newFolder("docs")
        File(dir, "a.txt").writeText("hello")
        File(dir, ".hidden").writeText("x")
        File(dir, "sub").mkdir()

        val items = provider.listFiles(dir.path).getOrThrow().associateBy { it.name }
        assertEquals(setOf("a.txt", ".hidden", "sub"), items.keys)
        assertTrue(items.getValue(".hidden").isHidden)
        assertFalse(items.getValue("a.txt").isHidden)
        assertEquals(5L, items.getValue("a.txt").size)
        assertTrue(items.getValue("sub").isDirectory)
        assertEquals(0L, items.getValue("sub").size)
        assertEquals(File(dir, "a.txt").absolutePath, items.getValue("a.txt").path)

        val missing = File(dir, "gone").path
        // A missing path and a non-directory path give different messages, each echoing the path
        // as it was passed.
        assertEquals("Path does not exist: $missing", message(provider.listFiles(missing)))
        val file = File(dir, "a.txt").path
        assertEquals("Not a directory: $file", message(provider.listFiles(file)))
        assertEquals(dir.path, provider.getParentPath(file))
    }

    @Test
    fun createRenameAndDeleteReportWhatWentWrong() = runBlocking {
        val dir = tmp.newFolder("work")

        val created = provider.createFile(dir.path, "notes.txt").getOrThrow()
        assertTrue(File(dir, "notes.txt").isFile)
        assertFalse(created.isDirectory)
        // A second create with the same name fails rather than overwriting or returning the
        // existing file, and the message uses the absolute path.
        assertEquals(
            "Failed to create file: ${File(dir, "notes.txt").absolutePath}",
            message(provider.createFile(dir.path, "notes.txt")),
        )

        val folder = provider.createDirectory(dir.path, "photos").getOrThrow()
        assertTrue(folder.isDirectory)
        assertEquals(
            "Failed to create directory: ${File(dir, "photos").absolutePath}",
            message(provider.createDirectory(dir.path, "photos")),
        )

        // Renaming onto the name of an existing folder is refused with the bare target name; the
        // source stays usable, as the later rename of created.path shows.
        assertEquals(
            "photos already exists in this folder",
            message(provider.renameFile(created.path, "photos")),
        )
        val missing = File(dir, "nothing.txt").path
        assertEquals("Source does not exist: $missing", message(provider.renameFile(missing, "x.txt")))
        val renamed = provider.renameFile(created.path, "todo.txt").getOrThrow()
        assertEquals("todo.txt", renamed.name)
        assertFalse(File(dir, "notes.txt").exists())
        assertTrue(provider.exists(renamed.path))

        File(folder.path, "inner.jpg").writeText("x")
        // A link inside the folder goes with it; the folder it points to stays whole.
        val kept = File(tmp.newFolder("kept"), "k.txt").apply { writeText("k") }
        Files.createSymbolicLink(File(folder.path, "link").toPath(), kept.parentFile.toPath())
        provider.delete(folder.path).getOrThrow()
        assertFalse(File(folder.path).exists())
        assertTrue(kept.isFile)
        // Deleting a missing path reports a failure rather than counting as done.
        assertEquals("Failed to delete: $missing", message(provider.delete(missing)))
    }

    @Test
    fun copyKeepsTheTreeAndMoveRefusesAnExistingTarget() = runBlocking {
        val dir = tmp.newFolder("src")
        File(dir, "album/2024").mkdirs()
        File(dir, "album/2024/a.jpg").writeText("picture")
        val target = tmp.newFolder("dst")

        // Copying a folder copies its whole tree and leaves the source in place.
        val copy = provider.copyFile(File(dir, "album").path, File(target, "album").path).getOrThrow()
        assertTrue(copy.isDirectory)
        assertEquals("picture", File(target, "album/2024/a.jpg").readText())
        assertTrue(File(dir, "album/2024/a.jpg").exists())

        // target/album now exists from the copy, so moving onto it is refused; a free name then
        // succeeds and removes the source.
        assertEquals(
            "album already exists in this folder",
            message(provider.moveFile(File(dir, "album").path, File(target, "album").path)),
        )
        provider.moveFile(File(dir, "album").path, File(target, "moved").path).getOrThrow()
        assertFalse(File(dir, "album").exists())
        assertEquals("picture", File(target, "moved/2024/a.jpg").readText())
    }

    @Test
    fun containmentAndSameLocationFollowWholePathSegments() = runBlocking {
        val dir = tmp.newFolder("a")
        File(dir, "b/c").mkdirs()
        val b = File(dir, "b").path
        // Containment compares whole segments: b holds b/c and itself, even with a trailing slash,
        // but not the sibling "bc".
        assertTrue(provider.contains(b, "$b/c"))
        assertTrue(provider.contains("$b/", b))
        assertFalse(provider.contains(b, "${b}c"))
        // containsFrom and isSameLocation take another provider and normalize paths, so a doubled
        // slash or a "." segment does not change where a path points.
        assertTrue(provider.containsFrom(LocalFileProvider(), b, "$b//c"))
        assertTrue(provider.isSameLocation(LocalFileProvider(), "${dir.path}/./b", b))
        assertFalse(provider.isSameLocation(LocalFileProvider(), b, "$b/c"))
    }
}
