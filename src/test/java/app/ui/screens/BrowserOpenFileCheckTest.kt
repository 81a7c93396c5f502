package app.ui.screens

import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import androidx.compose.material3.SnackbarHostState
import androidx.test.core.app.ApplicationProvider
import app.browse.FileScanViewModel
import app.browse.StorageViewModel
import com.zenletor.R
import com.zenletor.app.VoyagerApp
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.Date

/** Opening a listed file first checks that it is still there as listed; the check never deletes it. */
@RunWith(RobolectricTestRunner::class)
class BrowserOpenFileCheckTest {
    @get:Rule
    val storage = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<VoyagerApp>()
    private lateinit var file: File

    @Before
    fun setUp() {
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.addExternalDir(storage.root.path)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // All-files access, as the system grants it.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        file = File(storage.root, "notes.txt").apply { writeText("kept") }
    }

    private fun listed(size: Long = file.length()) = FileItem(file.name, file.path, false, size, Date(file.lastModified()))

    @Test
    fun categoryAndSearchOpenTheFileAndKeepIt() = runBlocking {
        openFileCoroutine(StorageViewModel(app), listed(), SnackbarHostState(), app)
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        OpenFileAction(FileScanViewModel(app), listed(), SnackbarHostState(), app, false) {}
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        assertEquals("kept", file.readText())
    }

    @Test
    fun aFileChangedSinceListingIsNotOpenedButReported() = runBlocking {
        val snackbar = SnackbarHostState()
        val open = launch { openFileCoroutine(StorageViewModel(app), listed(size = 99), snackbar, app) }
        while (snackbar.currentSnackbarData == null) yield()
        assertEquals(app.getString(R.string.error_file_not_found), snackbar.currentSnackbarData!!.visuals.message)
        snackbar.currentSnackbarData!!.dismiss()
        open.join()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(file.exists())
    }
}
