package app.ui.screens

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import com.zenletor.app.MainActivity
import com.zenletor.app.useStorageWithAccess
import com.zenletor.app.waitInRealTime
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The browser's selection menu from the app's start: select all, and a bookmarked folder's entry. */
@RunWith(RobolectricTestRunner::class)
class BrowserMenusTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun text(id: Int, vararg args: Any): String = context.getString(id, *args)

    private fun shown(label: String) = compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty()

    private fun menu(label: String) {
        compose.onNodeWithContentDescription(text(R.string.cd_more)).performClick()
        compose.onAllNodesWithText(label).onFirst().performClick()
    }

    @Test
    fun selectAllTakesOnlyTheVisibleFilesAndABookmarkedFolderOffersItsRemoval() {
        File(storage.root, "docs").mkdir()
        listOf("a.txt", "b.txt", "c.bin").forEach { File(storage.root, it).writeText(it) }
        useStorageWithAccess(context, storage.root)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(15_000) { shown(text(R.string.internal_storage)) }
            compose.onNodeWithText(text(R.string.internal_storage)).performClick()
            compose.waitInRealTime { shown("docs") }
            compose.onNodeWithText("docs").performTouchInput { longClick() }
            menu(text(R.string.browser_bookmark))
            compose.waitUntil(5_000) { !shown(text(R.string.browser_selected_count, 1)) }
            // The bookmark is written on the IO dispatcher; the folder's menu then offers its removal.
            compose.onNodeWithText("docs").performTouchInput { longClick() }
            compose.onNodeWithContentDescription(text(R.string.cd_more)).performClick()
            compose.waitInRealTime { shown(text(R.string.menu_remove_bookmark)) }
            compose.onNodeWithText(text(R.string.menu_remove_bookmark)).performClick()
            compose.onNodeWithText("docs").performTouchInput { longClick() }
            compose.onNodeWithContentDescription(text(R.string.cd_more)).performClick()
            compose.waitInRealTime { shown(text(R.string.browser_bookmark)) }
            compose.onNodeWithText(text(R.string.browser_bookmark)).performClick()
            compose.waitUntil(5_000) { !shown(text(R.string.browser_selected_count, 1)) }
            compose.onNodeWithTag("browser-search").performTextInput(".txt")
            compose.waitUntil(5_000) { !shown("docs") }
            compose.onNodeWithText("a.txt").performTouchInput { longClick() }
            menu(text(R.string.browser_select_all))
            compose.waitUntil(5_000) { shown(text(R.string.browser_selected_count, 2)) }
        }
    }
}
