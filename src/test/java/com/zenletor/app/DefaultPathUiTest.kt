/*
 * Checks through the UI that a folder typed into settings becomes the default folder, opens from
 * home's storage entry and is read back after a restart. The test first creates
 * Documents/projects/plan.txt under a temporary storage root. It then drives settings, home and
 * the browser in one launched activity, and uses a second launch only to reopen settings. File
 * work and preference writes finish off the UI thread, so each step polls for a stored value or
 * for visible text before going on.
 */
package com.zenletor.app

import android.content.Context
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import com.zenletor.data.local.PreferencesManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 24, the default folder: set in settings, home's storage entry opens the browser there, and it is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DefaultPathUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A new temporary folder for each run is handed to the app as its storage, so files written
     * here are what the browser lists.
     */
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun text(res: Int) = context.getString(res)

    /**
     * True when one or more nodes match this text; unlike onNodeWithText, it fails neither on no
     * match nor on several.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test fun defaultFolderSetInSettingsOpensFromHomeAndIsKept() {
        useStorageWithAccess(context, storage.root)
        val folder = File(storage.root, "Documents/projects").apply { mkdirs() }
        File(folder, "plan.txt").writeText("plan")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription(text(R.string.action_settings)).performClick()
            // Unset, the default folder is the primary storage's usual path.
            val field = compose.onNode(hasSetTextAction())
            compose.waitInRealTime { runCatching { field.assertTextContains("/storage/emulated/0") }.isSuccess }
            field.performScrollTo().performTextReplacement(folder.path)
            compose.onNodeWithText(text(R.string.action_save)).performClick()
            // The save is written asynchronously, so the test waits for the stored value to equal
            // the typed path before leaving settings.
            compose.waitInRealTime { runBlocking { PreferencesManager(context).defaultPath.first() } == folder.path }
            compose.onNodeWithContentDescription(text(R.string.back)).performClick()
            // The storage root among home's folders (below the storage card of the same name).
            compose.onNodeWithTag("home-list").performScrollToNode(hasText(text(R.string.folder_dcim)))
            compose.onAllNodesWithText(text(R.string.internal_storage)).onLast().performClick()
            // plan.txt exists only in the chosen folder, so its appearance shows the browser
            // opened there.
            compose.waitInRealTime { shown("plan.txt") }
        }
        // A fresh launch has to read the path back from stored preferences.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription(text(R.string.action_settings)).performClick()
            // The field's text semantics hold the hint label and the entered value together, in
            // that order.
            compose.waitInRealTime { runCatching { compose.onNode(hasSetTextAction()).assertTextEquals(text(R.string.settings_default_path_hint), folder.path) }.isSuccess }
        }
    }
}
