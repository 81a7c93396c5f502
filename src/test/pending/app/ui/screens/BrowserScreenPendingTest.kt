package app.ui.screens

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import com.zenletor.app.MainActivity
import com.zenletor.data.local.PreferencesManager
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.model.ViewMode
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * Drafts, not compiled yet: sort (job 3) and copy/cut/paste (job 7) from the app's start. Both still time out:
 * the sorted order is not seen on screen, and after Copy the first tap on a folder does not open it.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserScreenPendingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var root: File
    private lateinit var docs: File

    @Before
    fun setUp() {
        root = storage.root
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        ShadowEnvironment.addExternalDir(root.path)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        docs = File(root, "docs").apply { mkdir() }
        File(docs, "inner.txt").writeText("inner")
        File(root, "a.txt").writeText("a")
        File(root, "big.bin").writeBytes(ByteArray(4000))
        File(root, "photo.jpg").writeBytes(ByteArray(10))
        File(root, ".secret").writeText("s")
    }

    /** The settings store outlives a test: each one starts and ends with the defaults. */
    @After
    fun resetSettings() = runBlocking {
        val preferences = PreferencesManager(context)
        preferences.setSortBy(SortBy.NAME)
        preferences.setSortOrder(SortOrder.ASCENDING)
        preferences.setShowHidden(false)
        preferences.setViewMode(ViewMode.LIST)
    }

    private fun text(id: Int, vararg args: Any): String = context.getString(id, *args)

    private fun shown(label: String, substring: Boolean = false) =
        compose.onAllNodesWithText(label, substring).fetchSemanticsNodes().isNotEmpty()

    private fun waitShown(label: String, substring: Boolean = false) = compose.waitUntil(5_000) { shown(label, substring) }

    private fun waitGone(label: String) = compose.waitUntil(5_000) { !shown(label) }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5_000) { condition() }

    private fun click(label: String) = compose.onAllNodesWithText(label).onFirst().performClick()

    private fun menu(label: String) {
        compose.onNodeWithContentDescription(text(R.string.cd_more)).performClick()
        click(label)
    }

    private fun select(name: String) = compose.onNodeWithText(name).performTouchInput { longClick() }

    private fun typeName(name: String) {
        compose.onNodeWithTag("name-field").performTextClearance()
        compose.onNodeWithTag("name-field").performTextInput(name)
        click(text(android.R.string.ok))
    }

    private fun top(name: String): Float =
        compose.onAllNodesWithText(name).fetchSemanticsNodes().firstOrNull()?.positionInRoot?.y ?: Float.MAX_VALUE

    /** Starts the app and opens the internal storage from home. */
    private fun browse(block: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        compose.waitUntil(15_000) { shown(text(R.string.internal_storage)) }
        click(text(R.string.internal_storage))
        compose.waitUntil(15_000) { shown("a.txt") }
        block()
    }

    @Test
    fun sortsBySizeDescendingAndKeepsItAfterARestart() {
        browse {
            menu(text(R.string.sort_size))
            menu(text(R.string.sort_descending))
            waitFor { top("big.bin") < top("photo.jpg") && top("photo.jpg") < top("a.txt") }
            assertTrue(top("docs") < top("big.bin"))
        }
        browse { waitFor { top("big.bin") < top("photo.jpg") && top("photo.jpg") < top("a.txt") } }
    }

    @Test
    fun copiesReplacingOnConflictSkipsAndCutsWithPaste() = browse {
        File(docs, "a.txt").writeText("old")
        select("a.txt")
        click(text(R.string.menu_copy))
        click("docs")
        waitShown("inner.txt")
        click(text(R.string.paste))
        waitShown(text(R.string.conflict_title))
        click(text(R.string.conflict_replace))
        waitFor { File(docs, "a.txt").readText() == "a" }
        compose.onNodeWithContentDescription(text(R.string.back)).performClick()
        waitShown("big.bin")
        select("big.bin")
        click(text(R.string.menu_cut))
        click("docs")
        waitShown("inner.txt")
        click(text(R.string.paste))
        waitFor { File(docs, "big.bin").length() == 4000L && !File(root, "big.bin").exists() }
        waitShown("big.bin")
        assertEquals("a", File(root, "a.txt").readText())
    }
}
