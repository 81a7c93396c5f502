/*
 * Drives FileRepository in root mode through the executable at stubs/su: every command is started
 * by ProcessBuilder with --mount-master -c, so the operations act on a temporary folder on the
 * host. One test covers listing, creating, renaming and deleting; the other covers the text
 * editor's open and save, with the fingerprint check against changes made meanwhile and the size
 * and NUL limits.
 */
package app.cache.pending

import com.zenletor.data.model.FileSource
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The root session's repository, with stubs/su standing in for the device's su. */
@RunWith(RobolectricTestRunner::class)
class RootShellTest {
    @get:Rule val tmp = TemporaryFolder()

    private val su = File("stubs/su").absolutePath
    /**
     * enforceRootOutputLimit is on; the last assertion of the edit test relies on it, since a read
     * past the limit fails instead of opening.
     */
    private val root = FileRepository(
        ShellCommandConfig(
            start = { command -> ProcessBuilder(su, "--mount-master", "-c", command).start() },
            daemonAbi = "Root",
            enforceRootOutputLimit = true,
            defaultDirectory = "/data/local/tmp",
            movePrefix = 16,
        ),
        FileSource.ROOT,
    )

    @Test
    fun listsCreatesRenamesAndDeletes() = runBlocking {
        val dir = tmp.newFolder("etc")
        File(dir, "hosts").writeText("127.0.0.1 localhost\n")
        File(dir, ".hidden").writeText("x")
        root.createDirectory(dir.path, "conf.d").getOrThrow()
        val listed = root.listFiles(dir.path).getOrThrow().sortedBy { it.name }
        assertEquals(listOf(".hidden", "conf.d", "hosts"), listed.map { it.name })
        assertTrue(listed[1].isDirectory && listed[0].isHidden)
        assertEquals(20L, listed[2].size)
        assertEquals(FileSource.ROOT, listed[2].source)

        val renamed = root.renameFile(File(dir, "hosts").path, "hosts.bak").getOrThrow()
        assertEquals("hosts.bak", renamed.name)
        // Renaming onto the existing conf.d fails, and hosts.bak still appears in the listing
        // below.
        assertTrue(root.renameFile(renamed.path, "conf.d").isFailure)
        root.delete(File(dir, "conf.d").path).getOrThrow()
        assertEquals(listOf(".hidden", "hosts.bak"), root.listFiles(dir.path).getOrThrow().map { it.name }.sorted())
    }

    @Test
    fun editedTextIsSavedUnlessTheFileChangedMeanwhile() = runBlocking {
        val file = tmp.newFile("build.prop")
        file.writeText("ro.debuggable=0\n")
        val opened = root.openText(file.path).getOrThrow()
        assertEquals("ro.debuggable=0\n", opened.text)
        // process saves the new text after checking the file against what openText captured.
        root.process(opened, "ro.debuggable=1\n").getOrThrow()
        assertEquals("ro.debuggable=1\n", file.readText())

        // The editor still holds the first fingerprint; another change happened since.
        val stale = root.process(opened, "ro.debuggable=2\n")
        assertTrue(stale.exceptionOrNull()?.message.orEmpty().startsWith("File changed since opening"))
        assertEquals("ro.debuggable=1\n", file.readText())
        // The refused save leaves no temporary or backup file beside the original.
        assertEquals(listOf("build.prop"), tmp.root.list()!!.toList())

        // The editor's limits: at most 256 KiB of UTF-8 and no NUL; nothing is written past them.
        val current = root.openText(file.path).getOrThrow()
        // é takes two bytes in UTF-8, so 131,073 of them make 262,146 bytes, two past the
        // 262,144-byte (256 KiB) limit.
        assertEquals("Text editor limit is 256 KiB", root.process(current, "\u00e9".repeat(131_073)).exceptionOrNull()?.message)
        assertEquals("Binary files cannot be edited as text", root.process(current, "a\u0000b").exceptionOrNull()?.message)
        assertEquals("ro.debuggable=1\n", file.readText())

        file.writeBytes(byteArrayOf(1, 0, 2))
        assertEquals("Binary files cannot be edited as text", root.openText(file.path).exceptionOrNull()?.message)
        // Reads as root stop at 256 KiB: a larger file is not opened.
        file.writeText("a".repeat(262_145))
        assertEquals("Root command output exceeds the allowed limit", root.openText(file.path).exceptionOrNull()?.message)
    }
}
