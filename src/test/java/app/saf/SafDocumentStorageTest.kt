package app.saf

import android.content.pm.ProviderInfo
import android.provider.DocumentsContract
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A SAF tree session as SafTreeRegistrationContinuation opens it: SafFileSystem(context, treeUri). */
@RunWith(RobolectricTestRunner::class)
class SafDocumentStorageTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun aTreeIsListedAndChangedThroughItsDocumentUris() = runBlocking {
        val folder = tmp.newFolder("tree")
        File(folder, "a.txt").writeText("hello")
        File(folder, "sub").mkdir()
        val info = ProviderInfo().apply {
            authority = AUTHORITY
            grantUriPermissions = true
            exported = true
            readPermission = android.Manifest.permission.MANAGE_DOCUMENTS
            writePermission = android.Manifest.permission.MANAGE_DOCUMENTS
        }
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(info).get().base = folder
        val tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, FolderDocumentsProvider.ROOT_ID)
        val storage = SafFileSystem(ApplicationProvider.getApplicationContext(), tree)

        val root = storage.rootPath
        val items = storage.listFiles(root).getOrThrow().associateBy { it.name }
        assertEquals(setOf("a.txt", "sub"), items.keys)
        assertTrue(items.getValue("sub").isDirectory)
        val text = items.getValue("a.txt")
        assertEquals(5L, text.size)
        assertEquals(root, storage.getParentPath(text.path))
        // The streams stay open: closing a ParcelFileDescriptor under Robolectric needs java.io
        // opened to reflection, which the test JVM does not do.
        assertEquals("hello", String(storage.openInputStream(text.path).getOrThrow().readBytes()))

        val created = storage.createFile(items.getValue("sub").path, "notes.txt").getOrThrow()
        storage.openOutputStream(created.path).getOrThrow().write("new".toByteArray())
        assertEquals("new", File(folder, "sub/notes.txt").readText())
        assertTrue(storage.createDirectory(root, "photos").getOrThrow().isDirectory)

        val renamed = storage.renameFile(text.path, "b.txt").getOrThrow()
        assertEquals("b.txt", renamed.name)
        assertTrue(File(folder, "b.txt").exists())
        storage.delete(renamed.path).getOrThrow()
        assertFalse(storage.exists(renamed.path))
        assertFalse(File(folder, "b.txt").exists())
    }

    private companion object {
        const val AUTHORITY = "com.zenletor.test.documents"
    }
}
