/*
 * Exercises SmbFileSystem against a live smbd. The first test takes one connection through listing
 * the shares, creating a uniquely named folder under "share", writing a file and reading it back,
 * downloading, renaming, nesting and deleting, and it checks each result by path, name or size.
 * The second test checks that a share handle from ensureShare stays connected and usable while
 * another share is listed. The third checks that deleting a share root fails with
 * SmbVirtualRootException. Each test builds its own SmbFileSystem from the system properties
 * described below.
 */
package remote.smb

import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import com.zenletor.data.remote.smb.SmbVirtualRootException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * SMB sessions against Debian's smbd on 127.0.0.1, started by build/start-smbd.sh (.ci/run): port
 * 4445, shares "share" and "share2", user smbtest/smbtest (system properties smb.port, smb.user, smb.password).
 * Robolectric, because smbj's SmbConfig reads Android system properties when Android classes are there.
 */
@RunWith(RobolectricTestRunner::class)
class SmbFileSystemTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Listing "/" yields the shares as directories, as the first test checks, so every other path
     * starts with a share name, as in "/share/...".
     */
    private fun fileSystem() = SmbFileSystem(
        RemoteConnection(
            3, "smb", ConnectionProtocol.SMB, "127.0.0.1", System.getProperty("smb.port", "4445").toInt(), false,
            System.getProperty("smb.user", "smbtest"), System.getProperty("smb.password", "smbtest"), null, "/",
        )
    )

    @Test fun listSharesBrowseDownloadUploadRenameDeleteAndCreate() = runBlocking {
        val smb = fileSystem()
        smb.connect()
        assertTrue(smb.listFiles("/").getOrThrow().any { it.name == "share" && it.isDirectory })

        // The nanoTime suffix keeps this folder apart from folders left by earlier runs on the
        // same server; the folder is deleted at the end only if every step before it passes, since
        // getOrThrow throws on the first failure.
        val folder = "test-" + System.nanoTime()
        val dir = smb.createDirectory("/share", folder).getOrThrow().path
        assertEquals("/share/$folder", dir)
        smb.openOutputStream("$dir/a.txt").getOrThrow().use { it.write("hello".toByteArray()) }
        // single() also proves that the new folder holds nothing but a.txt.
        val listed = smb.listFiles(dir).getOrThrow().single()
        assertEquals("$dir/a.txt" to 5L, listed.path to listed.size)

        assertEquals("hello", smb.openInputStream("$dir/a.txt").getOrThrow().use { it.readBytes().decodeToString() })
        val local = File(tmp.root, "a.txt")
        smb.downloadFile("$dir/a.txt", local.path, 5L, null).getOrThrow()
        assertEquals("hello", local.readText())

        assertEquals("$dir/b.txt", smb.renameFile("$dir/a.txt", "b.txt").getOrThrow().path)
        assertEquals(dir, smb.getParentPath("$dir/b.txt"))
        smb.createDirectory(dir, "sub").getOrThrow()
        smb.createFile("$dir/sub", "empty.txt").getOrThrow()
        assertEquals(listOf("b.txt", "sub"), smb.listFiles(dir).getOrThrow().map { it.name }.sorted())

        // Deleting the folder removes its file and the non-empty sub folder with it, which
        // exists() then confirms.
        smb.delete(dir).getOrThrow()
        assertFalse(smb.exists(dir))
        smb.disconnect()
    }

    @Test fun anOperationOnAnotherShareLeavesTheFirstShareOpen() = runBlocking {
        // one operation still holds "share" while another lists "share2"
        val smb = fileSystem()
        val share = smb.ensureShare("share")
        smb.listFiles("/share2").getOrThrow()
        assertTrue(share.isConnected)
        share.list("")
        smb.disconnect()
    }

    @Test fun shareRootsAreReadOnly() = runBlocking {
        // a share root cannot be deleted (nor renamed or opened)
        val failure = fileSystem().delete("/share").exceptionOrNull()
        assertTrue(failure.toString(), failure is SmbVirtualRootException)
    }
}
