package com.zenletor.app

import android.app.AppOpsManager
import android.content.Context
import android.os.Environment
import android.os.Process
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import storage.TrashStore

/** Home, trash, settings, categories, storage search and duplicates, driven from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.addExternalDir(storage.root.path)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED,
        )
    }

    private fun file(path: String, text: String = path) = File(storage.root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    private fun text(res: Int) = context.getString(res)

    /** Lets the main looper and the IO work run until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            compose.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(50)
        }
    }

    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun openFromHome(label: String) {
        compose.onNodeWithTag("home-list").performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    @Test fun trashRestoresCopiesOutDeletesForeverAndEmpties() {
        val trash = TrashStore(listOf(storage.root))
        runBlocking {
            trash.moveToTrash(file("Documents/keep.txt").path).getOrThrow()
            trash.moveToTrash(file("Documents/copy.txt").path).getOrThrow()
            trash.moveToTrash(file("Documents/gone.txt").path).getOrThrow()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromHome(text(R.string.sort_by))
            waitForText("keep.txt")
            compose.onNodeWithText("keep.txt").performClick()
            compose.onNodeWithContentDescription(text(R.string.cd_restore)).performClick()
            waitFor { File(storage.root, "Documents/keep.txt").isFile }

            compose.onNodeWithText("copy.txt").performClick()
            compose.onNodeWithContentDescription(text(R.string.trash_copy_to_my_files)).performClick()
            waitFor { File(storage.root, "copy.txt").isFile }
            assertEquals("Documents/copy.txt", File(storage.root, "copy.txt").readText())

            compose.onNodeWithContentDescription(text(R.string.cd_delete_permanently)).performClick()
            compose.onNodeWithText(text(R.string.menu_delete)).performClick()
            waitFor { compose.onAllNodesWithText("copy.txt").fetchSemanticsNodes().isEmpty() }
            assertEquals(listOf("gone.txt"), runBlocking { trash.entries() }.map { it.displayName })

            compose.onNodeWithText(text(R.string.trash_empty)).performClick()
            compose.onNode(hasText(text(R.string.trash_empty)) and hasAnyAncestor(isDialog()) and hasClickAction()).performClick()
            waitForText(text(R.string.trash_is_empty))
            assertTrue(runBlocking { trash.entries() }.isEmpty())
            assertFalse(File(storage.root, "Documents/gone.txt").exists())
        }
    }
}
