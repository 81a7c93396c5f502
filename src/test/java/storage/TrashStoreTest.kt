/*
 * Tests TrashStore over volume folders. Each trashed item goes into a .VoyagerTrash folder at the
 * root of its volume, where entries() lists it with its original path and name. From there it can
 * be restored, copied out or purged by emptyTrash. The tests cover a restore onto a name taken in
 * the meantime, a copy-out that keeps the entry, the recovery of a move left half done in a
 * ".pending-" folder, and the volumes the app itself gets from StorageVolumes.
 */
package storage

import java.io.File
import java.nio.file.Files
import java.util.Properties
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrashStoreTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun movedItemsAreListedRestoredToTheirPlaceAndEmptied() = runBlocking {
        val volume = tmp.newFolder("volume")
        val docs = File(volume, "docs").apply { mkdirs() }
        val file = File(docs, "report.txt").apply { writeText("draft") }
        val folder = File(docs, "old").apply { mkdirs() }
        File(folder, "a.txt").writeText("a")
        // The volume list decides which root's .VoyagerTrash receives an item, as the parentFile
        // check below shows.
        val trash = TrashStore(listOf(volume))

        trash.moveToTrash(listOf(file.path))
        assertFalse(file.exists())
        val entries = trash.entries()
        assertEquals(1, entries.size)
        val entry = entries.single()
        assertEquals(file.path, entry.originalPath)
        assertEquals("report.txt", entry.displayName)
        // entryDirectory is one folder per entry inside .VoyagerTrash.
        assertEquals(File(volume, ".VoyagerTrash"), entry.entryDirectory.parentFile)

        val restored = trash.restore(entry).getOrThrow()
        assertEquals(file.path, restored.path)
        assertEquals("draft", file.readText())
        // Restoring consumes the entry.
        assertTrue(trash.entries().isEmpty())

        // Emptying removes a link inside a trashed folder, not what it points to.
        val kept = File(tmp.newFolder("kept"), "k.txt").apply { writeText("k") }
        Files.createSymbolicLink(File(folder, "link").toPath(), kept.parentFile.toPath())
        trash.moveToTrash(listOf(file.path, folder.path))
        assertEquals(setOf("report.txt", "old"), trash.entries().map { it.displayName }.toSet())
        // emptyTrash returns the number of entries removed: two here, the file and the folder.
        assertEquals(2, trash.emptyTrash().getOrThrow())
        assertTrue(trash.entries().isEmpty())
        assertFalse(folder.exists())
        assertTrue(kept.isFile)
    }

    @Test
    fun restoreKeepsANameTakenMeanwhileAndCopyOutLeavesTheEntry() = runBlocking {
        val volume = tmp.newFolder("volume")
        val file = File(volume, "photo.jpg").apply { writeText("first") }
        val trash = TrashStore(listOf(volume))
        val entry = trash.moveToTrash(file.path).getOrThrow()
        // A new file now holds the original name, so neither copy-out nor restore may overwrite
        // it.
        file.writeText("second")

        val copy = trash.copyOut(entry, volume.path).getOrThrow()
        // copyOut picks the next free name beside the existing photo.jpg.
        assertEquals("photo (1).jpg", copy.name)
        assertEquals("first", File(copy.path).readText())
        assertEquals(1, trash.entries().size)

        val restored = trash.restore(trash.entries().single()).getOrThrow()
        // "photo (1).jpg" is already taken by the copy, so restore moves on to " (2)".
        assertEquals("photo (2).jpg", restored.name)
        assertEquals("second", file.readText())
    }

    @Test
    fun anInterruptedMoveIsPromotedOnlyOnceBothFilesExist() = runBlocking {
        val volume = tmp.newFolder("volume")
        val trashDir = File(volume, ".VoyagerTrash")
        // A pending folder holding both metadata.properties and payload counts as a finished move.
        val complete = File(trashDir, ".pending-one").apply { mkdirs() }
        val metadata = Properties().apply {
            setProperty("originalPath", File(volume, "a.txt").path)
            setProperty("name", "a.txt")
            setProperty("isDirectory", "false")
            setProperty("deletedAt", "1000")
        }
        File(complete, "metadata.properties").outputStream().use { metadata.store(it, null) }
        File(complete, "payload").writeText("a")
        // This one has only a payload and no metadata, so it must stay pending and unlisted.
        val halfDone = File(trashDir, ".pending-two").apply { mkdirs() }
        File(halfDone, "payload").writeText("b")

        val entries = TrashStore(listOf(volume)).entries()
        assertEquals(listOf("one"), entries.map { it.id })
        // Listing renames ".pending-one" to "one", and the name without the prefix becomes the id.
        assertTrue(File(trashDir, "one").isDirectory)
        assertTrue(halfDone.isDirectory)
        assertEquals(1000L, entries.single().deletedAt)
    }

    @Test
    fun theTrashAsTheBrowserBuildsItCoversTheSharedStorage() = runBlocking {
        // Robolectric starts with the shared storage unmounted, as a device without it would.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // Volumes without a path are dropped, and the shared storage must be among those that
        // remain.
        val roots = volumes.StorageVolumes.list(context).mapNotNull { volume -> volume.path?.let { File(it) } }
        val external = android.os.Environment.getExternalStorageDirectory()
        assertTrue(roots.contains(external))
        val file = File(external, "Download/old.txt").apply { parentFile!!.mkdirs(); writeText("x") }

        val trash = TrashStore(roots)
        trash.moveToTrash(listOf(file.path))
        assertEquals(File(external, ".VoyagerTrash"), trash.entries().single().entryDirectory.parentFile)
        assertFalse(file.exists())
    }
}
