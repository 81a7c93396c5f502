/*
 * Shares one file into the app and saves it. External storage is pointed at a temporary folder
 * with the all-files app op allowed, and OtherAppFiles serves note.txt from a second folder under
 * the other.app.files authority. MainActivity starts with an ACTION_SEND intent whose stream is
 * that file, shows a selection bar counting one file, and keeps that bar across a recreate. Once
 * internal storage is open, saving is offered; the test waits for the copy's full text, then for
 * the bar to go.
 */
package com.zenletor.app

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.os.Environment
import android.os.Process
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Job 25: files another app shares (ACTION_SEND) are saved into the folder the user opens. */
@RunWith(RobolectricTestRunner::class)
class SharedFilesImportTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val folders = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun sharedFileIsSavedIntoTheOpenedFolder() {
        val storage = folders.newFolder("storage")
        // These three calls give the app a mounted external storage root at storage, which is
        // where the later check expects note.txt to land.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.addExternalDir(storage.path)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Allows MANAGE_EXTERNAL_STORAGE for this app's uid through Robolectric's AppOpsManager
        // shadow.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        // Another app's documents provider holds the shared file.
        val other = folders.newFolder("other")
        File(other, "note.txt").writeText("shared text")
        // base is set right after the provider is created and before the activity can query it;
        // the lateinit would throw if read earlier.
        Robolectric.setupContentProvider(OtherAppFiles::class.java, "other.app.files").base = other
        // setClassName aims the intent at MainActivity; the URI's last segment, note.txt, is the
        // file OtherAppFiles serves.
        val intent = Intent(Intent.ACTION_SEND).setClassName(context, MainActivity::class.java.name)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://other.app.files/note.txt"))

        ActivityScenario.launch<MainActivity>(intent).use {
            // The count argument 1 matches the single shared file.
            val bar = context.getString(R.string.session_selection_title, 1)
            compose.onNodeWithText(bar).assertExists()
            // The shared list survives the activity being recreated.
            it.recreate()
            compose.onNodeWithText(bar).assertExists()
            compose.onNodeWithText(context.getString(R.string.internal_storage)).performClick()
            val save = compose.onNodeWithText(context.getString(R.string.action_clear_cancel))
            // Saving is offered once the opened folder has loaded.
            compose.waitUntil(10_000) { runCatching { save.assertIsEnabled() }.isSuccess }
            save.performClick()
            // Saved once the copy holds the whole text.
            compose.waitUntil(10_000) { File(storage, "note.txt").let { it.exists() && it.readText() == "shared text" } }
            // The bar leaves once the files are saved.
            compose.waitUntil(5_000) { compose.onAllNodesWithText(bar).fetchSemanticsNodes().isEmpty() }
        }
    }
}

/** Another app's provider that shares the files of one folder by name. */
class OtherAppFiles : ContentProvider() {
    /**
     * The folder whose files are served; the test assigns it after setup.
     */
    lateinit var base: File
    override fun onCreate() = true
    private fun fileOf(uri: Uri) = File(base, uri.lastPathSegment!!)
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            // One row with the name and byte length, whatever projection, selection or sort was
            // asked for.
            addRow(arrayOf<Any>(fileOf(uri).name, fileOf(uri).length()))
        }
    /**
     * Opened read-only whatever mode is requested.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "text/plain"
    /**
     * The write operations change nothing: insert returns null, and delete and update report 0
     * rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
