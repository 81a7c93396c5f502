/*
 * Robolectric tests of stored data: bookmark deduplication and ordering, connection passwords
 * encrypted by ConnectionRepository with PasswordCipher, compare-and-set password replacement,
 * repeatable re-encryption, and cache clearing. Each test gets a new in-memory Room database that
 * is closed afterwards. The bookmark test uses the shared AppDatabase.getInstance instead and
 * filters its rows by path, so other rows in that database do not affect the result.
 */
package com.zenletor.data.local

import android.content.Context
import androidkeystore.AndroidKeyStoreProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.RemoteConnection
import connections.ConnectionRepository
import crypto.PasswordCipher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedDataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // The device's keystore provider is a stand-in under Robolectric (stubs/androidkeystore).
        AndroidKeyStoreProvider.install()
        // The in-memory database disappears on close; main-thread queries are allowed because the
        // DAO is called directly from the test thread.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * A fixed SFTP connection whose only varying field is the password.
     */
    private fun connection(password: String) = RemoteConnection(
        name = "NAS", protocol = ConnectionProtocol.SFTP, host = "127.0.0.1", port = 2222,
        username = "me", password = password, remotePath = "/",
    )

    @Test
    fun bookmarkAddedTwiceIsKeptOnceAndListedByLastUse() = runBlocking {
        // The app's shared database, not the in-memory one built in setUp.
        val dao = AppDatabase.getInstance(context).bookmarkDao()
        dao.insertIfAbsent(Bookmark(name = "Music", path = "/sdcard/Music", createdAt = 1))
        // Same path and source as Music, so it is not added and the first name stays.
        dao.insertIfAbsent(Bookmark(name = "Music again", path = "/sdcard/Music", createdAt = 2))
        dao.insertIfAbsent(Bookmark(name = "Docs", path = "/sdcard/Docs", createdAt = 3))
        // Same path but SMB source, so it is a separate bookmark.
        dao.insertIfAbsent(Bookmark(name = "Share", path = "/sdcard/Music", source = FileSource.SMB, createdAt = 4))
        // Music, used at 100, leads the list; the unused ones follow with Share (created at 4)
        // before Docs (created at 3).
        dao.markUsed("/sdcard/Music", FileSource.LOCAL, 100)
        val listed = dao.getAllBookmarks().first().filter { it.path.startsWith("/sdcard/") }
        assertEquals(listOf("Music", "Share", "Docs"), listed.map { it.name })
        // Deletion matches both path and source, so the SMB Share bookmark stays.
        dao.deleteByPath("/sdcard/Music", FileSource.LOCAL)
        assertEquals(listOf("Share", "Docs"), dao.getAllBookmarks().first().filter { it.path.startsWith("/sdcard/") }.map { it.name })
    }

    @Test
    fun connectionIsStoredEncryptedAndReadBackDecrypted() = runBlocking {
        val repository = ConnectionRepository(db.connectionDao(), PasswordCipher())
        val id = repository.save(connection("s3cret"))
        val stored = db.connectionDao().getById(id)!!
        // The row holds ciphertext that the cipher recognises and that does not contain the plain
        // password, while both read paths return it decrypted.
        assertTrue(repository.cipher.isEncrypted(stored.password))
        assertTrue("s3cret" !in stored.password)
        assertEquals("s3cret", repository.connections.first().single().password)
        assertEquals("s3cret", repository.getById(id)!!.password)

        // The stored row keeps its id, so saving it with a plain new password updates the
        // connection instead of adding one.
        repository.save(stored.copy(name = "NAS 2", password = "other"))
        val updated = repository.connections.first().single()
        assertEquals("NAS 2" to "other", updated.name to updated.password)
        repository.delete(updated)
        assertTrue(repository.connections.first().isEmpty())
    }

    @Test
    fun passwordIsReplacedOnlyWhileItStillHasTheExpectedValue() = runBlocking {
        val dao = db.connectionDao()
        val id = dao.insert(connection("plain"))
        // replacePassword returns the number of rows changed: 0 when the current value differs
        // from the expected one, leaving the password untouched.
        assertEquals(0, dao.replacePassword(id, "stale", "new"))
        assertEquals("plain", dao.getById(id)!!.password)
        assertEquals(1, dao.replacePassword(id, "plain", "new"))
        assertEquals("new", dao.getById(id)!!.password)

        val repository = ConnectionRepository(dao, PasswordCipher())
        // The first pass encrypts the plain password; the second leaves the stored value exactly
        // equal, and reading through the repository still decrypts it to new.
        repository.reencryptPasswords()
        val encrypted = dao.getById(id)!!.password
        assertNotEquals("new", encrypted)
        repository.reencryptPasswords()
        assertEquals(encrypted, dao.getById(id)!!.password)
        assertEquals("new", repository.getById(id)!!.password)
    }

    @Test
    fun clearCacheEmptiesTheCacheFolderButKeepsIt() {
        // A cache folder holding a nested folder with a file and a loose file, to check that both
        // kinds of entry are removed.
        val cacheDir = context.cacheDir.resolve("remote").apply { mkdirs() }
        cacheDir.resolve("webdav/1").mkdirs()
        cacheDir.resolve("webdav/1/photo.jpg").writeText("x")
        cacheDir.resolve("spool.tmp").writeText("y")
        // The third constructor argument is the folder the repository treats as its cache.
        ConnectionRepository(db.connectionDao(), PasswordCipher(), cacheDir).clearCache()
        assertTrue(cacheDir.isDirectory)
        assertEquals(0, cacheDir.list()!!.size)
    }
}
