package app.ui.screens

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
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
import com.zenletor.app.waitInRealTime
import com.zenletor.data.local.PreferencesManager
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.model.ViewMode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performScrollToNode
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
import java.io.File

/** The browser's jobs (2-9, 12, 29) from the app's start, on files in a temporary primary storage. */
@RunWith(RobolectricTestRunner::class)
class BrowserScreenTest {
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
        // The view model factory keeps the first Application of the process; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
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

    // Only a clickable node: the last operation's result above the list may show the same word as its title.
    private fun click(label: String) = compose.onAllNodes(hasText(label) and hasClickAction()).onFirst().performClick()

    private fun menu(label: String) {
        compose.onNodeWithContentDescription(text(R.string.cd_more)).performClick()
        click(label)
    }

    // The selection bar's primary buttons are icons named by their labels.
    private fun button(label: String) = compose.onNodeWithContentDescription(label).performClick()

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
        compose.waitUntil(15_000) { shown("docs") }
        block()
    }

    @Test
    fun opensAFolderGoesUpFollowsTheBreadcrumbAndRefreshes() = browse {
        click("docs")
        waitShown("inner.txt")
        compose.onNodeWithContentDescription(text(R.string.back)).performClick()
        waitShown("a.txt")
        click("docs")
        waitShown("inner.txt")
        click(root.name)
        waitShown("a.txt")
        File(root, "0new.txt").writeText("n")
        compose.onNodeWithContentDescription(text(R.string.refresh)).performClick()
        waitShown("0new.txt")
    }

    @Test
    fun showsHiddenFilesAndSwitchesViewModes() = browse {
        assertFalse(shown(".secret"))
        menu(text(R.string.browser_show_hidden))
        waitShown(".secret")
        // The view-mode button's menu stays open after a pick.
        compose.onNodeWithContentDescription(text(R.string.cd_view_mode, text(R.string.show_list))).performClick()
        click(text(R.string.show_grid))
        waitFor { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("browser-grid")).fetchSemanticsNodes().isNotEmpty() }
        click(text(R.string.show_compact))
        waitFor { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("browser-list")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun filtersByTypeAndSearchesTheFolder() = browse {
        compose.onNodeWithTag("browser-search").performTextInput("a.t")
        waitGone("big.bin")
        assertTrue(shown("a.txt"))
        compose.onNodeWithTag("browser-search").performTextClearance()
        click(text(R.string.filter_images))
        waitGone("a.txt")
        assertTrue(shown("photo.jpg"))
        // The folder's query goes on to the storage-wide search, which keeps it and shows its results.
        compose.onNodeWithTag("browser-search").performTextInput("inner")
        menu(text(R.string.browser_search_storage))
        compose.waitUntil(10_000) { shown("inner.txt") }
        assertTrue(compose.onAllNodes(hasTestTag("storage-search-query") and hasText("inner")).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun createsAFolderAndAFileAndNamesWhyANameIsRefused() = browse {
        compose.onNodeWithContentDescription(text(R.string.cd_create)).performClick()
        click(text(R.string.browser_new_folder))
        typeName("made")
        waitFor { File(root, "made").isDirectory }
        waitShown("made")
        compose.onNodeWithContentDescription(text(R.string.cd_create)).performClick()
        click(text(R.string.browser_new_file))
        typeName("empty.txt")
        waitFor { File(root, "empty.txt").isFile }
        compose.onNodeWithContentDescription(text(R.string.cd_create)).performClick()
        click(text(R.string.browser_new_file))
        typeName("a.txt")
        waitShown(text(R.string.failed_to_create_file), substring = true)
        assertEquals("a", File(root, "a.txt").readText())
        compose.onNodeWithContentDescription(text(R.string.cd_create)).performClick()
        click(text(R.string.browser_new_folder))
        typeName("  ")
        waitShown(text(R.string.file_name_empty))
    }

    @Test
    fun renamesHidesAndUnhides() = browse {
        select("a.txt")
        button(text(R.string.menu_rename))
        typeName("b.txt")
        waitFor { File(root, "b.txt").isFile && !File(root, "a.txt").exists() }
        waitShown("b.txt")
        select("b.txt")
        menu(text(R.string.menu_hide))
        waitFor { File(root, ".b.txt").isFile }
        waitGone("b.txt")
        menu(text(R.string.browser_show_hidden))
        waitShown(".b.txt")
        select(".b.txt")
        menu(text(R.string.menu_unhide))
        waitFor { File(root, "b.txt").isFile }
    }

    @Test
    fun duplicatesInPlace() = browse {
        select("a.txt")
        menu(text(R.string.browser_duplicate))
        compose.waitInRealTime { File(root, "a (1).txt").let { it.isFile && it.readText() == "a" } }
        waitShown("a (1).txt")
    }

    @Test
    fun compressesAFolderToZipAndExtractsItHere() = browse {
        val inner = File(root, "docs/inner.txt").readBytes()
        select("docs")
        menu(text(R.string.menu_compress))
        typeName("docs.tar")
        waitShown(text(R.string.archive_name_not_zip))
        menu(text(R.string.menu_compress))
        typeName("docs.zip")
        waitFor { File(root, "docs.zip").isFile }
        // The new archive may sit below the visible rows.
        compose.waitUntil(10_000) {
            runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("docs.zip")) }.isSuccess
        }
        compose.waitInRealTime { runCatching { java.util.zip.ZipFile(File(root, "docs.zip")).use { it.size() > 0 } }.getOrDefault(false) }
        select("docs.zip")
        menu(text(R.string.menu_extract_here))
        // The archive's folder is extracted beside the original under a free name; the file is
        // created before its bytes are written, so wait for the whole content.
        val copies = { root.walk().filter { it.name == "inner.txt" && it.parentFile != File(root, "docs") } }
        compose.waitInRealTime { copies().any { inner.contentEquals(it.readBytes()) } }
        assertArrayEquals(inner, copies().first().readBytes())
        // The finished extraction carries its report, which Details opens.
        click(text(R.string.menu_details))
        waitShown(text(R.string.archive_report_title))
    }

    @Test
    fun aBrokenArchiveSaysItCouldNotBeExtracted() {
        File(root, "bad.zip").writeText("not an archive")
        browse {
            compose.waitUntil(10_000) {
                runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("bad.zip")) }.isSuccess
            }
            select("bad.zip")
            menu(text(R.string.menu_extract_here))
            compose.waitInRealTime { shown(text(R.string.extraction_failed) + ": ", substring = true) }
        }
    }

    @Test
    fun deletesToTrashOrPermanently() = browse {
        File(root, "a.txt").writeText("trash me")
        select("a.txt")
        button(text(R.string.menu_delete))
        click(text(R.string.browser_move_to_trash))
        waitGone("a.txt")
        assertFalse(File(root, "a.txt").exists())
        assertTrue(root.walk().any { it.isFile && it.readText() == "trash me" })
        select("big.bin")
        button(text(R.string.menu_delete))
        click(text(R.string.cd_delete_permanently))
        waitGone("big.bin")
        assertTrue(root.walk().none { it.isFile && it.length() == 4000L })
    }

    @Test
    fun opensOpensWithSharesAndShowsDetails() = browse {
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        click("a.txt")
        waitFor { started.peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, started.nextStartedActivity.action)
        select("a.txt")
        menu(text(R.string.menu_open_with))
        waitFor { started.peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, started.nextStartedActivity.action)
        menu(text(R.string.menu_share))
        waitFor { started.peekNextStartedActivity() != null }
        val share = started.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        menu(text(R.string.menu_details))
        waitShown(File(root, "a.txt").path)
    }

    @Test
    fun sortsBySizeDescendingAndKeepsItAfterARestart() {
        browse {
            menu(text(R.string.sort_size))
            // The sort button's order item shows the current order and turns it around.
            compose.onNodeWithContentDescription(text(R.string.cd_sort)).performClick()
            click(SortOrder.ASCENDING.name)
            waitFor { top("big.bin") < top("photo.jpg") && top("photo.jpg") < top("a.txt") }
            assertTrue(top("docs") < top("big.bin"))
        }
        // A new view model, as after a restart, reads the order from the settings.
        ApplicationProvider.getApplicationContext<com.zenletor.app.VoyagerApp>().viewModelStore.clear()
        browse { waitFor { top("big.bin") < top("photo.jpg") && top("photo.jpg") < top("a.txt") } }
    }

    // A tall screen keeps the rows in view below the transfer result and the clipboard bar.
    @Test
    @Config(qualifiers = "h900dp")
    fun copiesReplacingOnConflictAndCutsSkippingIt() = browse {
        File(docs, "a.txt").writeText("old")
        File(root, "0move.txt").writeText("m")
        select("a.txt")
        button(text(R.string.menu_copy))
        click("docs")
        waitShown("inner.txt")
        click(text(R.string.paste))
        waitShown(text(R.string.conflict_title))
        click(text(R.string.conflict_replace))
        waitFor { runCatching { File(docs, "a.txt").readText() }.getOrNull() == "a" }
        compose.onNodeWithContentDescription(text(R.string.back)).performClick()
        waitShown("0move.txt")
        select("0move.txt")
        select("a.txt")
        // Cut is in the menu; several items get no rename button, one item does.
        assertTrue(compose.onAllNodesWithContentDescription(text(R.string.menu_rename)).fetchSemanticsNodes().isEmpty())
        menu(text(R.string.menu_cut))
        click("docs")
        waitShown("inner.txt")
        click(text(R.string.paste))
        waitShown(text(R.string.conflict_title))
        click(text(R.string.conflict_skip))
        waitFor { File(docs, "0move.txt").isFile && !File(root, "0move.txt").exists() }
        waitShown("0move.txt")
        assertEquals("a", File(root, "a.txt").readText())
    }
}
